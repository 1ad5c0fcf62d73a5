/*
 * Exercises the injected BookingService against CinemaServerStandIn, which each test starts before
 * it runs and stops afterwards. The helpers storeMember and settled come from BookingTestKit;
 * settled returns what a promise ended with once it reaches the given state. Loading follows a
 * fixed order: set the member, load the cinemas and bookings, then read one booking's details.
 * orderPopcornFor chains these steps with the order-state and concession services to build a food
 * order, and paid builds the server's confirm-order reply that turns an order into a stored
 * booking.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nz.co.garlerex.android.framework.service.responses.ConfirmOrderResponse;
import nz.co.garlerex.android.movie.abc.appservice.models.DataLoadError;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.NormalSelection;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.BookingConcession;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import unnamed.ConcessionItem;

import static nz.co.garlerex.android.movie.abc.BookingTestKit.settled;
import static nz.co.garlerex.android.movie.abc.BookingTestKit.storeMember;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Bookings from the server and the device, and the booking made from an order.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingServiceImplTest {
    /**
     * The booking ids the server returns for member M1000, in the order the service lists them.
     */
    private static final List<String> MEMBER_BOOKINGS = Arrays.asList("WQST0501", "WRIC0460");

    @Before
    public void setUp() throws Exception {
        CinemaServerStandIn.start(0);
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void memberBookingsComeFromTheServerThenFromTheCache() {
        storeMember("M1000");
        BookingService bookingService = get(BookingService.class);
        // Passing false sends the load to the server.
        assertEquals(MEMBER_BOOKINGS, ids(settled(bookingService.getBookings(false), Promise.State.RESOLVED)));

        // Passing true answers from memory: the promise is already resolved when it is returned,
        // before any looper runs.
        Promise<List<Booking>, ?, ?> cached = bookingService.getBookings(true);
        assertTrue(cached.isResolved());
        assertEquals(MEMBER_BOOKINGS, ids(settled(cached, Promise.State.RESOLVED)));
        // Details are looked up among the bookings loaded above, including each booking's
        // concessions.
        assertEquals("Movie Combo", bookingService.getBookingDetailsForId("WQST0501").concessions.get(0).description);
    }

    @Test
    public void aFailedLoadOffersTheBookingsKeptOnTheDevice() throws Exception {
        storeMember("M1000");
        BookingService bookingService = get(BookingService.class);
        settled(bookingService.getBookings(false), Promise.State.RESOLVED);
        // With the server stopped, the next load must fail. The finally block restarts it so that
        // tearDown's stop still has a running server to stop.
        CinemaServerStandIn.stop();
        try {
            DataLoadError<?> error = (DataLoadError<?>) settled(bookingService.getBookings(false), Promise.State.REJECTED);
            // The rejection is a DataLoadError whose cachedData holds the bookings from the
            // earlier successful load.
            assertEquals(MEMBER_BOOKINGS, ids(error.cachedData));
        } finally {
            CinemaServerStandIn.start(0);
        }
    }

    @Test
    public void aGuestGetsTheBookingsPaidOnThisDevice() {
        // No member is stored, so the service treats the user as a guest, and a guest's list
        // starts empty.
        BookingService bookingService = get(BookingService.class);
        assertEquals(new ArrayList<>(), settled(bookingService.getBookings(false), Promise.State.RESOLVED));

        // A booking built from a paid reply and stored on the device is then returned by the next
        // load, with no member involved.
        bookingService.storeBooking(bookingService.getBookingFromOrderResponse(paid("WEB1001", "1001", null)));
        assertEquals(Arrays.asList("WEB1001"), ids(settled(bookingService.getBookings(false), Promise.State.RESOLVED)));
    }

    @Test
    public void draftOfFoodOrderedForABookingDeliversToItsFirstSeat() {
        // The draft is built from the current order state that orderPopcornFor set up, not from a
        // server reply.
        Booking draft = orderPopcornFor("WQST0501").getBookingFromOrderState();

        assertEquals("WQST0501", draft.LinkedBookingId);
        assertEquals("M1000", draft.loyaltyMemberId);
        assertEquals("The Long Harbour", draft.deliveryInfo.filmTitle);
        // Delivery goes to the first of the booking's two seats, row F seat 7.
        assertEquals("F", draft.deliveryInfo.row);
        assertEquals("7", draft.deliveryInfo.seatNumber);
        assertEquals(2, draft.sessions.get(0).getSeats().size());
        BookingConcession popcorn = draft.concessions.get(0);
        assertEquals("Small Popcorn 2 1300 1", popcorn.description + " " + popcorn.quantityBooked + " "
                + popcorn.costInCents + " " + popcorn.deliveryOption);
        // With a single line, the order total equals that line's costInCents of 1300 for two
        // popcorns.
        assertEquals(1300, draft.totalPurchaseValueCents);
    }

    @Test
    public void bookingFromTheOrderResponseCountsThePointsEarned() {
        BookingService bookingService = orderPopcornFor("WQST0501");
        // The reply reports a default balance of 513 points remaining. From it the service records
        // 13 points earned and none redeemed.
        Booking booking = bookingService.getBookingFromOrderResponse(paid("WEB1001", "1001", 513.0));

        assertEquals("WEB1001 WEB1001 1001", booking.vistaBookingId + " " + booking.barcode + " " + booking.vistaTransNumber);
        assertEquals(513, booking.loyaltyPointsBalance, 0);
        assertEquals(13, booking.loyaltyPointsEarned, 0);
        assertEquals(0, booking.loyaltyPointsRedeemed, 0);
        // A transaction number that is not numeric becomes 0 instead of making the conversion
        // throw.
        assertEquals(0, (int) bookingService.getBookingFromOrderResponse(paid("WEB1001", "n/a", 513.0)).vistaTransNumber);
    }

    /**
     * The member's food order of two small popcorns for one of the member's bookings.
     */
    private static BookingService orderPopcornFor(String bookingId) {
        // Each step depends on the one before. Bookings can only be found after the member is
        // stored and the load has settled, and the order state is reset with the booking's first
        // session before the basket is filled.
        storeMember("M1000");
        settled(get(CinemaService.class).getCinemas(true), Promise.State.RESOLVED);
        BookingService bookingService = get(BookingService.class);
        settled(bookingService.getBookings(false), Promise.State.RESOLVED);
        Booking booking = bookingService.getBookingDetailsForId(bookingId);
        get(IOrderStateService.class).resetOrderStateForFoodPurchaseFlowExistingBooking(booking, booking.sessions.get(0).getSessionId());
        // The concession items of cinema "1" must be loaded before C100 can be found among them;
        // get() throws if it is absent.
        List<?> items = (List<?>) settled(get(IConcessionsService.class).getConcessionItemsForCinema("1", true), Promise.State.RESOLVED);
        ConcessionItem popcorn = (ConcessionItem) items.stream().filter(item -> "C100".equals(((ConcessionItem) item).getId())).findFirst().get();
        get(SelectedConcessions.class).updateSelection(new NormalSelection(popcorn, 2));
        return bookingService;
    }

    /**
     * Without pointsRemaining, MemberBalances is left unset, which is the reply for an order with
     * no loyalty balance.
     */
    private static ConfirmOrderResponse paid(String bookingId, String transNumber, Double pointsRemaining) {
        ConfirmOrderResponse response = new ConfirmOrderResponse();
        response.OrderIdentifiers = new ConfirmOrderResponse.OrderIdentifiers();
        response.OrderIdentifiers.VistaBookingId = bookingId;
        response.OrderIdentifiers.VistaTransNumber = transNumber;
        if (pointsRemaining != null) {
            ConfirmOrderResponse.MemberBalance balance = new ConfirmOrderResponse.MemberBalance();
            // The balance is marked default so that it counts as the member's balance.
            balance.IsDefault = true;
            balance.PointsRemaining = pointsRemaining;
            response.MemberBalances = new ConfirmOrderResponse.MemberBalance[] {balance};
        }
        return response;
    }

    /**
     * Maps a list of Booking objects to their vistaBookingId values in list order. Any other
     * element type throws ClassCastException.
     */
    private static List<String> ids(Object bookings) {
        List<String> ids = new ArrayList<>();
        for (Object booking : (List<?>) bookings) {
            ids.add(((Booking) booking).vistaBookingId);
        }
        return ids;
    }

    /**
     * Services come from the app's injector, so repeated calls within one test return whatever
     * instance the injector binds.
     */
    private static <T> T get(Class<T> type) {
        return Injection.getInjector().getInstance(type);
    }
}
