/*
 * Walks the FoodAndDrink wizard flow through its screens against CinemaServerStandIn, which is
 * started before each test and stopped after it. setUp builds WizardActivity with that flow. The
 * tests advance it by clicking views and waiting on the injected IStateMachine's current state, so
 * each step returns only after the screen has changed. Helpers build the common start: pickCinema,
 * then pickup or delivery mode, then tapNext and addSmallPopcorn to reach the summary.
 * orderDetails asks the server directly whether it holds the order for OrderState's user session
 * id.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.wizard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupActivity;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine;
import nz.co.garlerex.android.movie.abc.statemachine.State;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.abc.ui.activities.WizardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A food-and-drink order started in the wizard, tapped through its screens against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodAndDrinkWizardTest {
    /**
     * Port from setUp, used by orderDetails to query the server directly.
     */
    private int port;
    private WizardActivity activity;
    /**
     * The tests wait on this state machine's current state for screen changes.
     */
    private IStateMachine stateMachine;
    private OrderState orderState;

    @Before
    public void setUp() throws Exception {
        port = CinemaServerStandIn.start(0);
        stateMachine = Injection.getInjector().getInstance(IStateMachine.class);
        orderState = Injection.getInjector().getInstance(OrderState.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WizardActivity.class)
                .putExtra(WizardActivity.EXTRA_FLOW_TYPE, StateMachineFlowType.FoodAndDrink);
        activity = Robolectric.buildActivity(WizardActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void deliveryToASeatGoesThroughTheSessionAndSeatScreens() {
        pickCinema();
        // Leaving the mode choice untouched leads to session selection, the delivery-to-seat path.
        assertEquals(State.CINEMA_SESSION_SELECTION, tapNext());
        TestUtils.waitFor(() -> activity.findViewById(R.id.session_row_times) != null);
        ((ViewGroup) activity.findViewById(R.id.session_row_times)).getChildAt(0).performClick();
        TestUtils.waitFor(() -> stateMachine.getCurrentState() == State.SEAT_SELECTION);
        // The manual seat view's first child's first child holds the row and seat fields, in that
        // order. Row C and seat 2 are typed in, and the Done action submits them.
        ViewGroup manual = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.manual_seat_selection_view)).getChildAt(0)).getChildAt(0);
        ((EditText) manual.getChildAt(0)).setText("C");
        ((EditText) manual.getChildAt(1)).setText("2");
        ((EditText) manual.getChildAt(1)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(State.CONCESSION_SELECTION, tapNext());
        addSmallPopcorn();

        assertEquals(State.ORDER_SUMMARY, tapNext());
        assertTrue(shows(activity.getWindow().getDecorView(), "1 x Small Popcorn"));
        assertTrue(shows(activity.getWindow().getDecorView(), "Delivered to your seat"));
    }

    @Test
    public void pickupGoesStraightToTheMenuAndTheSummarysNextSendsTheConcessions() throws Exception {
        pickupOrderSummary();
        // Before the summary's next, the server answers 404 for this session's order details, and
        // after it 200, so only that step sends the concessions.
        assertEquals(404, orderDetails());

        activity.findViewById(R.id.nextButton).performClick();
        TestUtils.waitFor(() -> stateMachine.getCurrentState() == State.PAYMENT);
        assertEquals(200, orderDetails());
        assertTrue(activity.findViewById(R.id.card_num_edit_text).isShown());
    }

    @Test
    public void anOrderOfferingBothModesListsAnItemOfferingBothInTheSummary() {
        pickCinema();
        ((ViewGroup) activity.findViewById(R.id.counter_pickup_radio_button)).getChildAt(0).performClick();
        assertEquals(State.CONCESSION_SELECTION, tapNext());
        addSmallPopcorn();
        // The delivery mode is overwritten straight on OrderState after the item is added, so the
        // summary is built for that mode rather than for the pickup mode clicked earlier.
        orderState.getConcessionDeliveryMode().setValue(3);
        assertEquals(State.ORDER_SUMMARY, tapNext());
        assertTrue(shows(activity.getWindow().getDecorView(), "1 x Small Popcorn"));
    }

    @Test
    public void summaryWithoutFoodSendsTheCustomerBackToTheMenu() {
        pickCinema();
        ((ViewGroup) activity.findViewById(R.id.counter_pickup_radio_button)).getChildAt(0).performClick();
        assertEquals(State.CONCESSION_SELECTION, tapNext());
        // tapNext returns once the state has left the menu. The state is then found back on the
        // menu with the no-concessions message, so an empty summary sends the customer back.
        tapNext();
        assertEquals(State.CONCESSION_SELECTION, stateMachine.getCurrentState());
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.order_summary_no_concessions_selected)));
    }

    @Test
    public void summaryNextWithTheServerDownShowsTheErrorAndStays() throws Exception {
        pickupOrderSummary();
        // Stopped after the summary is reached, so only the summary's request fails.
        CinemaServerStandIn.stop();
        try {
            activity.findViewById(R.id.nextButton).performClick();
            TestUtils.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
            assertEquals(State.ORDER_SUMMARY, stateMachine.getCurrentState());
        } finally {
            // Started again so that tearDown's stop has a server to stop; it may be on a new port,
            // which nothing uses after this.
            CinemaServerStandIn.start(0);
        }
    }

    @Test
    public void backOnTheFirstScreenClosesTheWizard() {
        activity.onBackPressed();
        TestUtils.waitFor(() -> true);
        assertTrue(activity.isFinishing());
    }

    /**
     * Picks the first cinema; the delivery mode choice comes next.
     */
    private void pickCinema() {
        // The cinema list loads asynchronously, and clicking needs at least one item; position 0
        // is the first cinema.
        TestUtils.waitFor(() -> findList(activity.getWindow().getDecorView()).getCount() > 0);
        ListView cinemas = findList(activity.getWindow().getDecorView());
        cinemas.performItemClick(cinemas.getChildAt(0), 0, 0);
        TestUtils.waitFor(() -> stateMachine.getCurrentState() == State.CONCESSION_DELIVERY_MODE_SELECTION);
    }

    private void pickupOrderSummary() {
        pickCinema();
        ((ViewGroup) activity.findViewById(R.id.counter_pickup_radio_button)).getChildAt(0).performClick();
        assertEquals(State.CONCESSION_SELECTION, tapNext());
        addSmallPopcorn();
        assertEquals(State.ORDER_SUMMARY, tapNext());
    }

    /**
     * Captures the state before clicking Continue and waits until it differs, so it needs a click
     * that changes the state. It returns the state reached.
     */
    private State tapNext() {
        State current = stateMachine.getCurrentState();
        activity.findViewById(R.id.footer_button_continue).performClick();
        TestUtils.waitFor(() -> stateMachine.getCurrentState() != current);
        return stateMachine.getCurrentState();
    }

    private void addSmallPopcorn() {
        // The concession name's grandparent is the tappable item. The popup it starts is built by
        // hand from the recorded intent, and its next button adds the item.
        TestUtils.waitFor(() -> activity.findViewById(R.id.concession_name) != null);
        ((View) activity.findViewById(R.id.concession_name).getParent().getParent()).performClick();
        Activity popup = Robolectric.buildActivity(ConcessionPopupActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        popup.findViewById(R.id.next_button).performClick();
        TestUtils.waitFor(() -> true);
    }

    private int orderDetails() throws Exception {
        return ((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/WSVistaWebClient/RESTTicketing.svc/order/details?userSessionId="
                + orderState.getUserSessionId()).openConnection()).getResponseCode();
    }

    /**
     * Depth-first search for the first ListView; returns null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // Matches the exact text anywhere in the tree, whether shown or not, unlike
        // ScreenTexts.find, which skips views that aren't visible.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
