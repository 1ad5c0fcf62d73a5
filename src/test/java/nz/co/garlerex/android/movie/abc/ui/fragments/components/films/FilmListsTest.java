package nz.co.garlerex.android.movie.abc.ui.fragments.components.films;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.appservice.SessionService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup.CinemaPickerActivity;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity;
import nz.co.garlerex.android.movie.abc.ui.activities.WizardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The film lists opened from the home screen's menu, with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmListsTest {
    private int port;

    @Before
    public void startServer() throws Exception {
        port = CinemaServerStandIn.start(0);
    }

    @After
    public void stopServer() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void nowShowingShowsItsFilmsNarrowedBySearchTextAndByTheCinemaPickedFromIt() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View screen = main.get().getWindow().getDecorView();
        shadowOf(main.get()).clickMenuItem(R.id.menu_now_showing);
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("The Long Harbour"));
        assertTrue(ScreenTexts.of(screen).contains("Kiwi Squad"));
        assertFalse(ScreenTexts.of(screen).contains("Orbit Zero"));

        NowShowingFilmListFragment list = (NowShowingFilmListFragment) main.get().getSupportFragmentManager().findFragmentByTag("now_showing");
        list.viewModel.updateSearchQuery("KIWI");
        TestUtils.waitFor(() -> !ScreenTexts.of(screen).contains("The Long Harbour"));
        assertTrue(ScreenTexts.of(screen).contains("Kiwi Squad"));
        list.viewModel.updateSearchQuery("");

        ScreenTexts.find(screen, "Cinemas").performClick();
        Intent pickerIntent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CinemaPickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        main.pause().stop();
        ActivityController<CinemaPickerActivity> picker = Robolectric.buildActivity(CinemaPickerActivity.class, pickerIntent).setup();
        View pickerScreen = picker.get().getWindow().getDecorView();
        TestUtils.waitFor(() -> ScreenTexts.find(pickerScreen, "Garlerex Manners Street") != null);
        ScreenTexts.find(pickerScreen, "Garlerex Manners Street").performClick();
        picker.pause().stop().destroy();
        main.restart().resume();

        TestUtils.waitFor(() -> !ScreenTexts.of(screen).contains("Kiwi Squad"));
        assertTrue(ScreenTexts.of(screen).contains("The Long Harbour"));
        assertTrue(ScreenTexts.of(screen).contains("Garlerex Manners Street"));
    }

    @Test
    public void comingSoonShowsFilmsNotOpenYetAndAPickedOneStartsItsTicketWizard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        shadowOf(main).clickMenuItem(R.id.menu_coming_soon);
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("Orbit Zero"));
        assertFalse(ScreenTexts.of(screen).contains("Kiwi Squad"));

        View row = ScreenTexts.find(screen, "Orbit Zero");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();

        Intent wizard = shadowOf(main).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), wizard.getComponent().getClassName());
        assertEquals(StateMachineFlowType.FilmsFirst, wizard.getSerializableExtra(WizardActivity.EXTRA_FLOW_TYPE));
        assertEquals("HO00003", Injection.getInjector().getInstance(OrderState.class).getFilmId().getValue());
    }

    @Test
    public void oncePickedDayHasLoadedSessionsNowShowingKeepsTheFilmsShownThatDay() {
        final boolean[] loaded = {false};
        Injection.getInjector().getInstance(SessionService.class).getSessionsForFilmAtCinema("HO00001", "1", true)
                .always((state, sessions, error) -> loaded[0] = true);
        TestUtils.waitFor(() -> loaded[0]);
        NowShowingFilmListViewModel films = Injection.getInjector().getInstance(NowShowingFilmListViewModel.class);
        films.start();
        TestUtils.waitFor(() -> !films.getLoading().get());

        films.datePicked(daysFromToday(1));
        assertEquals(Arrays.asList("Kiwi Squad", "The Long Harbour"), titles(films));
        films.datePicked(daysFromToday(2));
        assertEquals(Collections.singletonList("The Long Harbour"), titles(films));
        films.datePicked(daysFromToday(3));
        assertTrue(films.getEmpty().get());
        assertEquals(daysFromToday(3).getDay(),
                Injection.getInjector().getInstance(OrderState.class).getCurrentlySelectedDate().getValue().getDayOfMonth());
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsTheFilms() throws Exception {
        CinemaServerStandIn.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        shadowOf(main).clickMenuItem(R.id.menu_now_showing);
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains(main.getString(R.string.loading_failed_no_network)));

        CinemaServerStandIn.start(port);
        ScreenTexts.find(screen, main.getString(R.string.retry_button_label)).performClick();
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("Kiwi Squad"));
    }

    private static CalendarDay daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return CalendarDay.from(day);
    }

    private static List<String> titles(IFilmListViewModel films) {
        List<String> titles = new ArrayList<>();
        for (Film film : films.getFilmsToDisplay()) {
            titles.add(film.getTitle());
        }
        return titles;
    }
}
