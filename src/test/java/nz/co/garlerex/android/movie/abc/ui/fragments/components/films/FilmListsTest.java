/*
 * Drives MainActivity's Now Showing and Coming Soon lists end to end against CinemaServerStandIn,
 * which is started for each test and stopped after it. Each test opens a list through the menu,
 * then polls with TestUtils.waitFor for texts that ScreenTexts reads off the view tree, because
 * loading is asynchronous. Filters, search text, days and locations are changed through injected
 * objects (FilterData, LocationService, the list's view model) or by clicking views. Outcomes are
 * checked on screen and in the injected OrderState. Activities started by taps are built by hand
 * from the intent MainActivity recorded.
 */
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
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.List;

import nz.co.garlerex.android.movie.abc.LocationService;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup.CinemaPickerActivity;
import nz.co.garlerex.android.movie.abc.feature.sessions.SessionListsTest;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity;
import nz.co.garlerex.android.movie.abc.ui.activities.WizardActivity;

import org.joda.time.DateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The film lists opened from the home screen's menu, with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmListsTest {
    /**
     * Port the server was first started on, kept so that a test which stops the server can start
     * it again on the same port.
     */
    private int port;

    @Before
    public void startServer() throws Exception {
        port = CinemaServerStandIn.start(0);
    }

    @After
    public void stopServer() {
        // Runs after every test, whether it passed or failed.
        CinemaServerStandIn.stop();
    }

    @Test
    public void nowShowingShowsItsFilmsNarrowedBySearchTextAndByTheCinemaPickedFromIt() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View screen = main.get().getWindow().getDecorView();
        shadowOf(main.get()).clickMenuItem(R.id.menu_now_showing);
        // Orbit Zero is a Coming Soon film, so it must not appear in this list.
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("The Long Harbour"));
        assertTrue(ScreenTexts.of(screen).contains("Kiwi Squad"));
        assertFalse(ScreenTexts.of(screen).contains("Orbit Zero"));

        NowShowingFilmListFragment list = (NowShowingFilmListFragment) main.get().getSupportFragmentManager().findFragmentByTag("now_showing");
        // The query is upper case, so Kiwi Squad still matching shows that the search ignores
        // case.
        list.viewModel.updateSearchQuery("KIWI");
        TestUtils.waitFor(() -> !ScreenTexts.of(screen).contains("The Long Harbour"));
        assertTrue(ScreenTexts.of(screen).contains("Kiwi Squad"));
        // Clearing the query keeps search text from hiding films when the cinema filter is checked
        // below.
        list.viewModel.updateSearchQuery("");

        ScreenTexts.find(screen, "Cinemas").performClick();
        Intent pickerIntent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CinemaPickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        // Main is paused and stopped while the picker is on top, then restarted and resumed once
        // the picker is destroyed, as on a real return from the picker. The narrowed list is only
        // checked after that resume.
        main.pause().stop();
        ActivityController<CinemaPickerActivity> picker = Robolectric.buildActivity(CinemaPickerActivity.class, pickerIntent).setup();
        View pickerScreen = picker.get().getWindow().getDecorView();
        TestUtils.waitFor(() -> ScreenTexts.find(pickerScreen, "Garlerex Queen Street") != null);
        ScreenTexts.find(pickerScreen, "Garlerex Queen Street").performClick();
        picker.pause().stop().destroy();
        main.restart().resume();

        TestUtils.waitFor(() -> !ScreenTexts.of(screen).contains("Kiwi Squad"));
        assertTrue(ScreenTexts.of(screen).contains("The Long Harbour"));
        assertTrue(ScreenTexts.of(screen).contains("Garlerex Queen Street"));
    }

    /**
     * Native graphics mode is needed because ScreenTexts.drawn renders the screen into a bitmap to
     * catch texts drawn without a view of their own.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void comingSoonShowsFilmsNotOpenYetUnderTheirOpeningDaysAndAPickedOneStartsItsTicketWizard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        shadowOf(main).clickMenuItem(R.id.menu_coming_soon);
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("Orbit Zero"));
        assertFalse(ScreenTexts.of(screen).contains("Kiwi Squad"));
        List<String> drawn = ScreenTexts.drawn(screen);
        // drawn lists texts from top to bottom, so Orbit Zero coming right after the label of the
        // day seven days from today means it is listed under that day.
        assertEquals(drawn.indexOf(dayLabel(7)) + 1, drawn.indexOf("Orbit Zero"));

        tapRow(screen, "Orbit Zero");

        Intent wizard = shadowOf(main).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), wizard.getComponent().getClassName());
        assertEquals(StateMachineFlowType.FilmsFirst, wizard.getSerializableExtra(WizardActivity.EXTRA_FLOW_TYPE));
        // Tapping the row also stores the film's id in the OrderState the injector hands out.
        assertEquals("HO00003", Injection.getInjector().getInstance(OrderState.class).getFilmId().getValue());
    }

    @Test
    public void aDayPickedInNowShowingWithoutSessionsShowsNoFilms() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        shadowOf(main).clickMenuItem(R.id.menu_now_showing);
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("Kiwi Squad"));

        ((View) ScreenTexts.find(screen, dayLabel(0)).getParent()).performClick();
        // The parent of today's day label opens the calendar; the wait ends once its next-month
        // arrow, shown as >, is on screen.
        TestUtils.waitFor(() -> ScreenTexts.find(screen, ">") != null);
        CalendarDay day = daysFromToday(3);
        // The calendar shows one month at a time, so a day three days ahead that falls in the next
        // month needs the > arrow first. For example, from the 30th of a 31-day month, three days
        // on is the 2nd, and "2" is then looked up on the next month's page.
        if (day.getMonth() != CalendarDay.today().getMonth()) {
            ScreenTexts.find(screen, ">").performClick();
        }
        ScreenTexts.find(screen, String.valueOf(day.getDay())).performClick();
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains(main.getString(R.string.film_list_empty_message)));
        assertFalse(ScreenTexts.of(screen).contains("The Long Harbour"));
        assertEquals(day.getDay(), Injection.getInjector().getInstance(OrderState.class).getCurrentlySelectedDate().getValue().getDayOfMonth());
    }

    /**
     * The region leaves Riccarton, the only cinema with Kiwi Squad today; a new location then
     * leaves only Queen Street in range, whose film today, The Long Harbour, is at Riccarton on the
     * next day, shown once a location near Riccarton comes.
     */
    @Test
    public void theFiltersRegionThenDistanceNarrowNowShowingAndAFilmsSessions() {
        // Saved filters are set on the injected FilterData before MainActivity is built, so the
        // very first load is already narrowed by region.
        FilterData filterData = Injection.getInjector().getInstance(FilterData.class);
        filterData.setSavedSiteGroupId("SI");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        shadowOf(main).clickMenuItem(R.id.menu_now_showing);
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("Kiwi Squad"));
        assertFalse(ScreenTexts.of(screen).contains("The Long Harbour"));

        filterData.setFilterByDistance(true);
        filterData.setSavedAreaRadius(50);
        // A location is fed straight into LocationService's onLocationChanged, giving the distance
        // filter a position to measure from; the list is expected to re-filter with no further
        // input.
        Injection.getInjector().getInstance(LocationService.class).onLocationChanged(TestUtils.locateAt(-37.0, 174.9));
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("The Long Harbour"));
        assertFalse(ScreenTexts.of(screen).contains("Kiwi Squad"));

        tapRow(screen, "The Long Harbour");
        // The row tap records an intent for WizardActivity, which is built from it here to reach
        // the film's session list.
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View sessions = wizard.getWindow().getDecorView();
        TestUtils.waitFor(() -> ScreenTexts.of(sessions).contains("Garlerex Queen Street"));
        // Offset 1 picks tomorrow in the wizard's calendar.
        SessionListsTest.pickDay(wizard, R.id.calendar, 1);
        TestUtils.waitFor(() -> ScreenTexts.of(sessions).contains(wizard.getString(R.string.listing_error_not_available_for_date)));
        assertFalse(ScreenTexts.of(sessions).contains("Garlerex Riccarton"));
        // A second location is fed while the sessions screen is open, so the session list must
        // re-filter live for the new position.
        Injection.getInjector().getInstance(LocationService.class).onLocationChanged(TestUtils.locateAt(-43.53, 172.6));
        TestUtils.waitFor(() -> ScreenTexts.of(sessions).contains("Garlerex Riccarton"));
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsTheFilms() throws Exception {
        // Stopping the server before any load makes the first request fail.
        CinemaServerStandIn.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        shadowOf(main).clickMenuItem(R.id.menu_now_showing);
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains(main.getString(R.string.loading_failed_no_network)));

        // The server is restarted on the recorded port before the retry, so the retried request
        // finds a server there.
        CinemaServerStandIn.start(port);
        ScreenTexts.find(screen, main.getString(R.string.retry_button_label)).performClick();
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("Kiwi Squad"));
    }

    /**
     * Calendar.add carries over month and year ends, e.g. 30 January plus 3 gives 2 February.
     */
    private static CalendarDay daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return CalendarDay.from(day);
    }

    private static String dayLabel(int daysFromToday) {
        // Formats the date through the app's own IDateFormatProvider, so the label matches the
        // app's text exactly.
        return Injection.getInjector().getInstance(IDateFormatProvider.class).EEEE_d_MMMM(DateTime.now().plusDays(daysFromToday));
    }

    /**
     * Climbs from the title's TextView to the view whose parent is the RecyclerView, which is the
     * row's item view, and clicks that. The title must be on screen inside a RecyclerView.
     */
    private static void tapRow(View screen, String title) {
        View row = ScreenTexts.find(screen, title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }
}
