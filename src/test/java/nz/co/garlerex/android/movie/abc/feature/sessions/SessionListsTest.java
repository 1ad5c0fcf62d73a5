/*
 * Drives the first step of the ticket wizard, the session list, under Robolectric against
 * CinemaServerStandIn, which is started before and stopped after each test. Each test seeds
 * OrderState with a film or cinema id and launches WizardActivity in a flow type. It waits for the
 * server's texts to show, then picks days in the list's date picker or taps a session. Visible
 * text is read through ScreenTexts, and the wizard's progress through the injected IStateMachine
 * and OrderState.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine;
import nz.co.garlerex.android.movie.abc.statemachine.State;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.abc.ui.activities.WizardActivity;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.ScreenTexts;

import org.joda.time.DateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A film's and a cinema's sessions, the first step of the ticket wizard, with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionListsTest {
    /**
     * Taken from the injector; the tests rely on it being the instance the wizard reads, because
     * ids set here before startWizard decide what loads and the tests read ids back after a tap.
     */
    private final OrderState orderState = Injection.getInjector().getInstance(OrderState.class);

    @Before
    public void startServer() throws Exception {
        CinemaServerStandIn.start(0);
    }

    @After
    public void stopServer() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void aFilmsSessionsShowByDayAndATappedOneMovesTheWizardOn() {
        // The film id picks whose sessions the list shows, and waiting for the film title shows
        // that the first load has finished.
        orderState.getFilmId().setValue("HO00001");
        WizardActivity wizard = startWizard(StateMachineFlowType.FilmsFirst);
        View screen = wizard.getWindow().getDecorView();
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("The Long Harbour"));

        // Days 1 and 2 hold sessions at different cinemas in the server's data, so each pick must
        // replace the list rather than add to it, as the assertFalse checks prove.
        pickDay(wizard, R.id.calendar, 1);
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("Garlerex Riccarton"));
        assertTrue(ScreenTexts.of(screen).contains("7:15 PM"));
        assertFalse(ScreenTexts.of(screen).contains("Garlerex Queen Street"));
        pickDay(wizard, R.id.calendar, 2);
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("Garlerex Queen Street"));
        assertFalse(ScreenTexts.of(screen).contains("Garlerex Riccarton"));

        // The 8:00 PM session on day 2 is ticketing session 1003 at cinema 1, which the helper and
        // the next line check.
        tapSessionAndCheckTheWizardMovedOn(wizard, "8:00 PM", State.FILM_SESSION_SELECTION);
        assertEquals("1", orderState.getCinemaId().getValue());
    }

    @Test
    public void aCinemasSessionsShowByDayAndATappedOneMovesTheWizardOn() {
        orderState.getCinemaId().setValue("1");
        WizardActivity wizard = startWizard(StateMachineFlowType.CinemasFirst);
        View screen = wizard.getWindow().getDecorView();
        // The cinema header joins name and address with a newline, so the wait needs both in one
        // view.
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("Garlerex Queen Street\n291 Queen Street, Auckland"));

        // This flow's picker has the id listCalendar, not calendar.
        pickDay(wizard, R.id.listCalendar, 1);
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("Kiwi Squad"));
        assertTrue(ScreenTexts.of(screen).contains("10:30 AM"));
        pickDay(wizard, R.id.listCalendar, 2);
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("The Long Harbour"));
        assertFalse(ScreenTexts.of(screen).contains("Kiwi Squad"));

        tapSessionAndCheckTheWizardMovedOn(wizard, "8:00 PM", State.CINEMA_SESSION_SELECTION);
        // Only the cinema was chosen beforehand, so the tap has to fill in the film id from the
        // session.
        assertEquals("HO00001", orderState.getFilmId().getValue());
    }

    @Test
    public void aDayWithoutSessionsMovesToTheFirstLaterDayWithThemAndSaysSo() {
        orderState.getFilmId().setValue("HO00003");
        WizardActivity wizard = startWizard(StateMachineFlowType.FilmsFirst);
        View screen = wizard.getWindow().getDecorView();
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("Garlerex Manners Street"));

        // The expected day is formatted by the same IDateFormatProvider the screen uses, three
        // days ahead, the first later day with sessions for HO00003 in the server's data.
        String day = Injection.getInjector().getInstance(IDateFormatProvider.class).EEEE_d_MMMM(DateTime.now().plusDays(3));
        List<String> texts = ScreenTexts.of(screen);
        // The date row shows the day and, below it, the calendar_sessions_available notice naming
        // that day; passing texts as the message shows what was on screen if the check fails.
        assertTrue(texts.toString(), texts.contains(day + "\n" + wizard.getString(R.string.calendar_sessions_available, day)));
        assertTrue(texts.contains("9:00 PM"));
    }

    @Test
    public void aFailedLoadOfEitherListSaysToCheckTheConnection() throws Exception {
        // Stopping the server before any wizard starts makes every list load fail.
        CinemaServerStandIn.stop();
        try {
            orderState.getFilmId().setValue("HO00001");
            orderState.getCinemaId().setValue("1");
            // Both flows get their ids set up front, so one loop checks that the film list and the
            // cinema list show the same error text.
            for (StateMachineFlowType flow : new StateMachineFlowType[] {StateMachineFlowType.FilmsFirst, StateMachineFlowType.CinemasFirst}) {
                WizardActivity wizard = startWizard(flow);
                TestUtils.waitFor(() -> ScreenTexts.of(wizard.getWindow().getDecorView()).contains(wizard.getString(R.string.check_network_try_again)));
            }
        } finally {
            // Restarting in finally leaves a running server for the @After step, even when a wait
            // fails.
            CinemaServerStandIn.start(0);
        }
    }

    private static WizardActivity startWizard(StateMachineFlowType flow) {
        // The flow type extra decides which list the wizard opens with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WizardActivity.class).putExtra(WizardActivity.EXTRA_FLOW_TYPE, flow);
        // setup() takes the activity through create, start, resume and visible, so its window has
        // views to read.
        return Robolectric.buildActivity(WizardActivity.class, intent).setup().get();
    }

    /**
     * Picks the day so many days from today in the list's date picker.
     */
    public static void pickDay(WizardActivity wizard, int calendarId, int daysFromToday) {
        // Clicking the picker view opens a DatePickerDialog, which getLatestDialog then returns.
        wizard.findViewById(calendarId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so one day after the 31st lands on the 1st
        // of the next month.
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button is what delivers the date to the list; updateDate alone
        // only changes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void tapSessionAndCheckTheWizardMovedOn(WizardActivity wizard, String time, State sessionStep) {
        // Finds the view showing the given time and clicks it, as a user's tap would.
        ScreenTexts.find(wizard.getWindow().getDecorView(), time).performClick();
        // Waiting until the state machine leaves the session step lets the tap's work finish
        // before the checks read OrderState.
        TestUtils.waitFor(() -> Injection.getInjector().getInstance(IStateMachine.class).getCurrentState() != sessionStep);
        assertEquals("1003", orderState.getTicketingSessionId().getValue());
        State next = Injection.getInjector().getInstance(IStateMachine.class).getCurrentState();
        // NONE would mean the wizard stopped instead of moving on; the next step's fragment is
        // found by the state's name, the tag it must be added under.
        assertNotEquals(State.NONE, next);
        assertNotNull(wizard.getSupportFragmentManager().findFragmentByTag(next.name()));
    }
}
