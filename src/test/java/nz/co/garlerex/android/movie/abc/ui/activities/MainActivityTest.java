/*
 * Exercises MainActivity as the launcher: the booking list of the stored member, one booking
 * opened either by tapping it or through the ACTION_SHOW_BOOKING intent, and the menu items that
 * lead to the film list, the food order wizard, a cinema's sessions and the cinema filter. Views
 * are found by their visible text through the FoodFlow and BookingTestKit helpers, and the tests
 * wait for text or fragments because data arrives asynchronously from the server started in setUp.
 * When a tap starts another activity, startedFrom builds it from the recorded intent, and the test
 * then reads the shared OrderState that the wizard works from.
 */
package nz.co.garlerex.android.movie.abc.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;

import org.jdeferred.Promise;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.statemachine.State;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.abc.ui.fragments.content.BookingInfoContentFragment;

import static nz.co.garlerex.android.movie.abc.BookingTestKit.settled;
import static nz.co.garlerex.android.movie.abc.BookingTestKit.storeMember;
import static nz.co.garlerex.android.movie.abc.BookingTestKit.texts;
import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.first;
import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.state;
import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.tap;
import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.text;
import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: the booking list of the member logged in on the device, and a booking over it;
 * the ways from its menu and booking detail to the bookings, the food and drink order, a cinema's
 * sessions and the cinema filter.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Taken from the injector when each test instance is created; the assertions read the flow
     * type, cinema and linked booking that the screens write into it.
     */
    private final OrderState orderState = Injection.getInjector().getInstance(OrderState.class);

    @Before
    public void setUp() throws Exception {
        CinemaServerStandIn.start(0);
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void withoutMemberTheLauncherShowsThatThereAreNoBookings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No member is stored, so the list shows its empty message.
        TestUtils.waitFor(() -> texts(activity.findViewById(R.id.main_content)).contains("You have no bookings yet."));
    }

    @Test
    public void memberBookingsAreGroupedByMonthAndOneOpens() {
        storeMember("M1000");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.booking_list);
        // Four children: two month headers and one booking under each.
        TestUtils.waitFor(() -> list.getChildCount() == 4);

        List<String> rows = texts(list);
        // Bookings dated 40 days and 3 days ago appear oldest first, each under a "MMMM yyyy"
        // month header and followed by its points, film title and "EEEE d MMMM" date, all computed
        // from now.
        assertEquals(Arrays.asList(
                month(40), "Points earned", "12", "Points spent", "0", "Kiwi Squad", DateTime.now().minusDays(40).toString("EEEE d MMMM"),
                month(3), "Points earned", "51", "Points spent", "0", "The Long Harbour", DateTime.now().minusDays(3).toString("EEEE d MMMM")), rows);

        // Child 1 is the first booking row, because child 0 is its month header.
        list.getChildAt(1).performClick();
        TestUtils.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(BookingInfoContentFragment.TAG) != null);
        assertTrue(texts(activity.findViewById(R.id.main_content)).contains("Garlerex Riccarton"));
    }

    @Test
    public void showBookingActionOpensOnTheBookingsTicketsSeatsConcessionsAndTotal() {
        storeMember("M1000");
        // Cinemas and bookings are both loaded before the screen opens, so the detail is built
        // from loaded data.
        settled(Injection.getInjector().getInstance(CinemaService.class).getCinemas(true), Promise.State.RESOLVED);
        settled(Injection.getInjector().getInstance(BookingService.class).getBookings(false), Promise.State.RESOLVED);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(MainActivity.ACTION_SHOW_BOOKING).putExtra(MainActivity.EXTRA_BOOKING_ID, "WQST0501")).setup().get();
        TestUtils.waitFor(() -> activity.findViewById(R.id.booking_info_detail_view) != null);
        List<String> detail = texts(activity.findViewById(R.id.booking_info_detail_view));
        // The total adds up: 39.00 for two adult tickets, plus the 1.50 fee, plus 10.50 for the
        // combo, gives 51.00.
        assertTrue(detail.containsAll(Arrays.asList("Garlerex Queen Street", "2 x Adult", "$39.00", "$1.50",
                "Row F", "1 x Movie Combo", "$10.50", "Total $51.00")));
    }

    @Test
    public void aBookingLoadedBeforeTheCinemasStillShowsItsFee() {
        storeMember("M1000");
        // Only the bookings are loaded here, with no cinema list, yet the fee must still appear.
        settled(Injection.getInjector().getInstance(BookingService.class).getBookings(false), Promise.State.RESOLVED);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(MainActivity.ACTION_SHOW_BOOKING).putExtra(MainActivity.EXTRA_BOOKING_ID, "WQST0501")).setup().get();
        TestUtils.waitFor(() -> activity.findViewById(R.id.booking_info_detail_view) != null);
        assertTrue(texts(activity.findViewById(R.id.booking_info_detail_view)).contains("$1.50"));
    }

    @Test
    public void bookingsComeBackAfterAFilmList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's shadow delivers the menu tap without opening the menu.
        shadowOf(main).clickMenuItem(R.id.menu_now_showing);
        waitForText(main, "The Long Harbour");
        // text returns null when no view shows that text, so the bookings' empty message must be
        // gone once the films show.
        assertNull(text(main, "You have no bookings yet."));

        shadowOf(main).clickMenuItem(R.id.menu_bookings);
        waitForText(main, "You have no bookings yet.");
    }

    @Test
    public void foodAndDrinkStartsAFoodOrderAtThePickedCinema() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_food_and_drink);
        // Food and drink opens the wizard on its cinema list; tapping a cinema picks cinema 1 and
        // moves on to the delivery mode choice.
        Activity wizard = startedFrom(main, WizardActivity.class);
        waitForText(wizard, "Garlerex Queen Street");
        tap(wizard, "Garlerex Queen Street");

        assertEquals(StateMachineFlowType.FoodAndDrink, orderState.getCurrentFlowType());
        assertEquals("1", orderState.getCinemaId().getValue());
        assertEquals(State.CONCESSION_DELIVERY_MODE_SELECTION, state());
    }

    @Test
    public void aPickedCinemaShowsItsSessions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_cinemas);
        waitForText(main, "Garlerex Riccarton");
        tap(main, "Garlerex Riccarton");

        Activity wizard = startedFrom(main, WizardActivity.class);
        // The header shows the cinema's name together with its address once the sessions screen is
        // up.
        waitForText(wizard, "Garlerex Riccarton\n129 Riccarton Road, Christchurch");
        assertEquals(StateMachineFlowType.CinemasFirst, orderState.getCurrentFlowType());
        assertEquals(State.CINEMA_SESSION_SELECTION, state());
    }

    @Test
    public void theCinemaFilterOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_cinema_filter);
        Activity filter = startedFrom(main, CinemaFilterActivity.class);
        waitForText(filter, main.getString(R.string.filter_choose_cinemas_header));
    }

    @Test
    public void anUpcomingBookingOffersToStartAFoodOrderForItsSeatsUntilClosed() {
        // Member M2000's booking of this film is still upcoming, so its detail offers to start a
        // food order.
        storeMember("M2000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(main, "The Long Harbour");
        tap(main, "The Long Harbour");
        TestUtils.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(BookingInfoContentFragment.TAG) != null);

        tap(main, "Start my order");
        Activity wizard = startedFrom(main, WizardActivity.class);
        // The order is linked to the booking before the wizard shows its concessions.
        assertEquals("WQST0610", orderState.getLinkedBookingId().getValue());
        waitForText(wizard, "Hot Dog");
        assertEquals(State.CONCESSION_SELECTION, state());

        // The banner's ImageButton closes the offer, after which the offer's text disappears.
        first(main.findViewById(R.id.booking_info_start_my_order), ImageButton.class).performClick();
        TestUtils.waitFor(() -> text(main, "Start my order") == null);
    }

    @Test
    public void aBookingWhoseDeliveryTimeHasPassedOffersNoFoodOrder() {
        // Member M1000's booking of this film was three days ago, past its delivery time, so the
        // detail shows no order offer.
        storeMember("M1000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(main, "The Long Harbour");
        tap(main, "The Long Harbour");
        waitForText(main, "Garlerex Queen Street");
        assertNull(text(main, "Start my order"));
    }

    /**
     * Starts the activity the last tap asked for, as the system would.
     */
    private static <T extends Activity> T startedFrom(Activity activity, Class<T> type) {
        // Fails unless the last tap asked for the expected activity type, then builds that
        // activity with the same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Month header text for a date the given number of days back, in the "MMMM yyyy" form the list
     * uses.
     */
    private static String month(int daysAgo) {
        return DateTime.now().minusDays(daysAgo).toString("MMMM yyyy");
    }
}
