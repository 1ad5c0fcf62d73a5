/*
 * Walks the food-and-drink wizard screen by screen against CinemaServerStandIn and checks both the
 * text on screen and the shared state left behind: the state machine's current State and the
 * injected OrderState fields. Most tests build a FoodFlow and tap through it. The film test starts
 * from MainActivity and a film's ticket wizard instead, and listens on the Volley RequestQueue to
 * read the JSON body of the concessions order request. The session picker test hosts
 * SessionPickerView in a plain activity with its view model from the injector. setUp only starts
 * the server, so each test builds the screens it needs.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SiteGroupData;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.concessions.seat.SeatingFragmentTest;
import nz.co.garlerex.android.movie.abc.feature.concessions.sessionpicker.SessionPickerView;
import nz.co.garlerex.android.movie.abc.feature.concessions.sessionpicker.SessionPickerViewModel;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.service.odata.ODataApi;
import nz.co.garlerex.android.movie.abc.statemachine.State;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity;
import nz.co.garlerex.android.movie.abc.ui.activities.WizardActivity;

import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.first;
import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.footerButton;
import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.state;
import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.tap;
import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.text;
import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The food-and-drink wizard's screens in turn: the cinema, the delivery mode, the menu from the
 * server, the pickup-or-delivery choice (also in a film's ticket wizard, with the seat to deliver
 * to), and the session picker.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodWizardTest {
    private FoodFlow flow;

    @Before
    public void setUp() throws Exception {
        CinemaServerStandIn.start(0);
    }

    @After
    public void tearDown() {
        // Tests that never build a FoodFlow leave flow null, so close runs only when one was made.
        if (flow != null) {
            flow.close();
        }
        CinemaServerStandIn.stop();
    }

    private static OrderState order() {
        return Injection.getInjector().getInstance(OrderState.class);
    }

    /**
     * The id names a row container; the first RadioButton found in pre-order under it is the one
     * read.
     */
    private static boolean checked(Activity activity, int radioRowId) {
        return first(activity.findViewById(radioRowId), RadioButton.class).isChecked();
    }

    @Test
    public void cinemaForFoodListsTheRegionsCinemasAndStartsTheFoodOrder() {
        // Site groups are fetched and fully loaded before the saved group "SI" is set, and both
        // happen before the wizard exists, so its cinema list is built for that group.
        Injection.getInjector().getInstance(ODataApi.class).getSiteGroups();
        TestUtils.waitFor(() -> Injection.getInjector().getInstance(SiteGroupData.class).hasData());
        Injection.getInjector().getInstance(FilterData.class).setSavedSiteGroupId("SI");

        flow = new FoodFlow();
        // One cinema of the saved group must show and one outside it must not.
        waitForText(flow.wizard, "Garlerex Riccarton");
        assertNotNull(text(flow.wizard, "Choose a cinema"));
        assertNull(text(flow.wizard, "Garlerex Queen Street"));
        tap(flow.wizard, "Garlerex Riccarton");

        // Tapping a cinema moves on to the delivery mode choice and records its id, "2", and the
        // flow type on the order.
        assertEquals(State.CONCESSION_DELIVERY_MODE_SELECTION, state());
        assertEquals("2", order().getCinemaId().getValue());
        assertEquals(StateMachineFlowType.FoodAndDrink, order().getCurrentFlowType());
    }

    @Test
    public void deliveryModeStartsOnCounterPickupAndItsNextGoesToTheSessions() {
        flow = new FoodFlow();
        waitForText(flow.wizard, "Garlerex Queen Street");
        tap(flow.wizard, "Garlerex Queen Street");
        assertNotNull(text(flow.wizard, "How would you like your order?"));
        // The counter-pickup row starts checked and the existing-booking row is disabled; the
        // order's delivery mode then reads 1.
        assertTrue(checked(flow.wizard, R.id.no_booking_radio_button));
        assertFalse(first(flow.wizard.findViewById(R.id.existing_booking_radio_button), RadioButton.class).isEnabled());
        assertEquals(1, (int) order().getConcessionDeliveryMode().getValue());

        assertTrue(footerButton(flow.wizard).isEnabled());
        // The footer is enabled with no user choice, and its click leads to the session list.
        footerButton(flow.wizard).performClick();
        TestUtils.waitFor(() -> true);
        assertEquals(State.CINEMA_SESSION_SELECTION, state());
    }

    @Test
    public void menuShowsTheServersTabsAndItems() {
        flow = new FoodFlow().toMenu();
        assertEquals(State.CONCESSION_SELECTION, state());
        assertNotNull(text(flow.wizard, "Snacks"));
        assertNotNull(text(flow.wizard, "$6.50"));
        assertNotNull(text(flow.wizard, "Order total: $0.00"));
        // Keeps the Snacks tab's grid adapter so its EventBus registration can be checked after
        // the tab changes.
        Object snacksGrid = ((RecyclerView) flow.wizard.findViewById(R.id.vertical_recycler_view)).getAdapter();

        tap(flow.wizard, "Drinks");
        assertNotNull(text(flow.wizard, "Soft Drink"));
        // A parent item's tile shows a "From" price instead of a single price.
        assertNotNull(text(flow.wizard, "From $5.00"));
        assertNull(text(flow.wizard, "Hot Dog"));
        // Switching tabs leaves the previous grid's adapter unregistered from the default
        // EventBus.
        assertFalse(EventBus.getDefault().isRegistered(snacksGrid));
    }

    @Test
    public void pickupOrDeliveryChoiceSetsTheOrdersDeliveryMode() {
        flow = new FoodFlow().toMenu();
        tap(flow.wizard, "Small Popcorn");
        // Adds one popcorn through the pop-up so the order has a line before the menu's footer is
        // pressed.
        flow.confirm(flow.startedPopup());
        // A session with delivery leaves the mode open (0) for this choice.
        order().getConcessionDeliveryMode().setValue(0);
        // With the mode at 0, the menu's footer leads to the pickup-or-delivery screen.
        footerButton(flow.wizard).performClick();
        TestUtils.waitFor(() -> true);

        assertEquals(State.CONCESSION_PICKUP_OR_DELIVERY_SELECTION, state());
        // Each option's label is two lines joined by a newline, and text finds the RadioButton
        // itself because RadioButton is a TextView.
        RadioButton pickup = (RadioButton) text(flow.wizard, "Pick up from the counter\nCollect your order at the candy bar");
        assertTrue(pickup.isChecked());
        CompoundButton delivery = (CompoundButton) text(flow.wizard, "Deliver to my seat\nWe bring your order to your seat");
        delivery.performClick();
        TestUtils.waitFor(() -> true);
        // Choosing seat delivery sets the mode to 1.
        assertEquals(1, (int) order().getConcessionDeliveryMode().getValue());

        tap(flow.wizard, "Continue");
        // Continue from this screen leads straight to the order summary.
        assertEquals(State.ORDER_SUMMARY, state());
    }

    /**
     * A film picked from the launcher's now-showing list: its session with delivery takes the seat
     * step before the menu, as the food-and-drink flow does, and the seat goes with the order.
     */
    @Test
    public void filmsSessionWithDeliveryTakesTheSeatToDeliverToBeforeTheMenu() {
        List<String> sent = new ArrayList<>();
        // Records the body of each finished request whose URL ends in order/concessions; getBody's
        // AuthFailureError becomes an AssertionError, so it fails the test and isn't swallowed
        // inside the listener.
        Injection.getInjector().getInstance(RequestQueue.class).addRequestFinishedListener(request -> {
            try {
                if (request.getUrl().endsWith("order/concessions")) {
                    sent.add(new String(request.getBody(), StandardCharsets.UTF_8));
                }
            } catch (AuthFailureError e) {
                throw new AssertionError(e);
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_now_showing);
        waitForText(main, "The Long Harbour");
        tap(main, "The Long Harbour");
        // The ticket wizard is built from the intent MainActivity started when the film was
        // tapped, so it carries that launch's extras.
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Once the session row exists, its first time is clicked, and the test waits for the seat
        // step.
        TestUtils.waitFor(() -> wizard.findViewById(R.id.session_row_times) != null);
        ((ViewGroup) wizard.findViewById(R.id.session_row_times)).getChildAt(0).performClick();
        TestUtils.waitFor(() -> state() == State.SEAT_SELECTION);

        SeatingFragmentTest.tapSeat(wizard, 4, 2);
        tap(wizard, "Next");
        waitForText(wizard, "Small Popcorn");
        tap(wizard, "Small Popcorn");
        ConcessionPopupActivity popup = Robolectric.buildActivity(ConcessionPopupActivity.class, shadowOf(wizard).getNextStartedActivity()).setup().get();
        // The pop-up shows the delivery seat chosen on the previous step.
        assertNotNull(text(popup, "Row C, Seat 2"));
        // This pop-up is driven through its "Add" text, not FoodFlow.confirm.
        tap(popup, "Add");
        tap(wizard, "Next");
        waitForText(wizard, "Deliver to my seat\nWe bring your order to your seat");
        text(wizard, "Deliver to my seat\nWe bring your order to your seat").performClick();
        tap(wizard, "Continue");
        // The summary line joins quantity, item name and delivery seat; the ticket line lists the
        // seat as well.
        waitForText(wizard, "1 x Small Popcorn\nDeliver to row C, seat 2");
        assertNotNull(text(wizard, "Screen 1\nSeats: C2"));
        // The order's selected seats keep C2 as a delivery seat.
        assertEquals("C2", Injection.getInjector().getInstance(OrderState.class).getSelectedSeats().getValue().getSeatsForDelivery().get(0).SeatLabel);

        tap(wizard, "Next");
        // Moving on to payment sends the concessions order, and its first recorded body is parsed
        // below.
        TestUtils.waitFor(() -> state() == State.PAYMENT);
        // Follows Concessions[0].DeliveryInfo.Seats[0] in the sent JSON; the seat goes as row
        // label "C" plus seat label "2" without the row.
        JsonObject seat = JsonParser.parseString(sent.get(0)).getAsJsonObject().getAsJsonArray("Concessions").get(0).getAsJsonObject()
                .getAsJsonObject("DeliveryInfo").getAsJsonArray("Seats").get(0).getAsJsonObject();
        assertEquals("C", seat.get("RowLabel").getAsString());
        assertEquals("2", seat.get("SeatLabelExcludingRow").getAsString());
    }

    @Test
    public void sessionPickerShowsALinePerSessionOfTheFilmAtTheCinema() {
        // Film and cinema ids go on the order before the picker's view model is set up.
        order().getFilmId().setValue("HO00001");
        order().getCinemaId().setValue("1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is built in code with a null attribute set and becomes the host's whole
        // content.
        SessionPickerView view = new SessionPickerView(host, null);
        host.setContentView(view);
        SessionPickerViewModel viewModel = Injection.getInjector().getInstance(SessionPickerViewModel.class);
        view.setViewModel(viewModel);

        // Loads sessions under the given title; the wait holds until a shown TextView reads "1".
        viewModel.initForSession("Choose a session");
        TestUtils.waitFor(() -> text(host, "1") != null);
        // One picker model with two session lines, and the film's title appears in three TextViews
        // of the view.
        assertEquals(1, viewModel.sessionPickerModels.size());
        assertEquals(2, viewModel.sessionPickerModels.get(0).getSessionLines().size());
        assertEquals(3, FoodFlow.all(view, android.widget.TextView.class, new java.util.ArrayList<>()).stream()
                .filter(t -> t.getText().toString().equals("The Long Harbour")).count());
    }
}
