/*
 * Checks how the injector's IOrderStateService resets the shared OrderState when each purchase
 * flow begins: the flow type, cinema, delivery mode, film, linked booking and seats it leaves
 * behind, and that a reset cancels an order still open on the server. setUp starts the local
 * server, takes the service, the order state and the cinema service from one injector so that they
 * act on the same state, and then blocks until the cinema list has loaded, because the resets look
 * cinemas up by id. The call helper reaches the same server over plain HTTP, so a test can create
 * and poll an order without going through the app.
 */
package nz.co.garlerex.android.movie.abc.statemachine;

import com.google.inject.Injector;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SessionData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.DeliverySeat;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Seat;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The injector's OrderStateService starting the order of each purchase flow.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderStateServiceTest {
    /**
     * Port returned by CinemaServerStandIn.start; call builds every request URL from it.
     */
    private int port;
    private IOrderStateService orderStateService;
    private OrderState orderState;
    private CinemaService cinemas;

    @Before
    public void setUp() throws Exception {
        port = CinemaServerStandIn.start(0);
        Injector injector = Injection.getInjector();
        orderStateService = injector.getInstance(IOrderStateService.class);
        orderState = injector.getInstance(OrderState.class);
        cinemas = injector.getInstance(CinemaService.class);
        // A one-element array lets the done callback flip a flag from inside a lambda, which can
        // only capture effectively final locals; waitFor polls it until the cinema list has
        // arrived.
        boolean[] loaded = new boolean[1];
        cinemas.getCinemas(false).done(result -> loaded[0] = true);
        TestUtils.waitFor(() -> loaded[0]);
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void filmsFirstResetClearsTheLastOrderButKeepsTheDateAndFillsTheCustomer() {
        UserSettings.CustomerDetail customer = new UserSettings.CustomerDetail();
        customer.firstName = "Jane";
        // The customer detail is stored before the reset so that the reset has a first name to
        // copy into the order state.
        Injection.getInjector().getInstance(UserSettings.class).setCustomerDetail(customer);
        DateTime date = DateTime.now().plusDays(1);
        // The date and cinema stand for what a previous order left behind; after the reset the
        // date must survive and the cinema must be gone.
        orderState.getCurrentlySelectedDate().setValue(date);
        orderState.getCinemaId().setValue("2");
        Film film = new Film();
        film.setId("HO00002");

        orderStateService.resetOrderStateForFilmsFirstPurchaseFlow(film);

        assertEquals(StateMachineFlowType.FilmsFirst, orderState.getCurrentFlowType());
        assertEquals("HO00002", orderState.getFilmId().getValue());
        // assertSame requires the very same DateTime object to remain, not just an equal one.
        assertSame(date, orderState.getCurrentlySelectedDate().getValue());
        assertNull(orderState.getCinemaId().getValue());
        assertEquals("Jane", orderState.getCustomerFirstName().getValue());
        // The cast unboxes the value so that assertEquals compares two numbers; 0 is the delivery
        // mode the films-first reset leaves.
        assertEquals(0, (int) orderState.getConcessionDeliveryMode().getValue());
    }

    @Test
    public void cinemaFoodAndPickupResetsSetTheirFlowDeliveryModeAndCinema() {
        // The three resets run one after another on one order state, so each must overwrite the
        // flow, mode and cinema of the one before: 0 with cinema 2, then 3 with cinema 1, then 2
        // with cinema 3.
        orderStateService.resetOrderStateForCinemasFirstPurchaseFlow(cinemas.getCinemaForId("2"));
        assertOrder(StateMachineFlowType.CinemasFirst, 0, "2");
        orderStateService.resetOrderStateForFoodPurchaseFlow(cinemas.getCinemaForId("1"));
        assertOrder(StateMachineFlowType.FoodAndDrink, 3, "1");
        // The pickup reset takes a bare cinema id rather than a looked-up cinema.
        orderStateService.resetOrderStateForFoodPurchaseFlowPickUp("3");
        assertOrder(StateMachineFlowType.FoodAndDrinkExistingBooking, 2, "3");
    }

    @Test
    public void existingBookingResetDeliversToTheBookingsFirstSeat() {
        // A booking with one session at cinema 1, two hours ahead, holding seats F7 and F8.
        Session session = new Session();
        session.setID("1-1001");
        session.setSessionId("1001");
        session.setFilmId("HO00001");
        session.setShowtime(DateTime.now().plusHours(2));
        session.setCinema(cinemas.getCinemaForId("1"));
        session.setSeats(new ArrayList<>(Arrays.asList(new Seat("F7", null, "F", "7", true), new Seat("F8", null, "F", "8", true))));
        Booking booking = new Booking();
        booking.vistaBookingId = "WQST0501";
        booking.sessions = Collections.singletonList(session);

        // The second argument picks the booking's session by its ticketing id.
        orderStateService.resetOrderStateForFoodPurchaseFlowExistingBooking(booking, "1001");

        // Delivery mode 1 and cinema 1, the cinema taken from the picked session.
        assertOrder(StateMachineFlowType.FoodAndDrinkExistingBooking, 1, "1");
        assertEquals("WQST0501", orderState.getLinkedBookingId().getValue());
        assertEquals("HO00001", orderState.getFilmId().getValue());
        assertEquals("1001", orderState.getTicketingSessionId().getValue());
        // Both booked seats become confirmed seats of the order, yet only one, the first in the
        // session's list, is selected for delivery.
        assertEquals(2, orderState.getConfirmedSeatsInOrder().size());
        DeliverySeat seat = orderState.getSelectedSeats().getValue().getSeatsForDelivery().get(0);
        assertEquals(1, orderState.getSelectedSeats().getValue().getSelectedSeats().size());
        assertEquals("F7", seat.SeatLabel);
        // The reset also registers the booking's session in SessionData under its indexing id, as
        // the same object.
        assertSame(session, Injection.getInjector().getInstance(SessionData.class).getSessionForId("1-1001"));
    }

    @Test
    public void aResetCancelsTheOrderLeftOpenOnTheServer() throws Exception {
        String userSessionId = orderState.getUserSessionId();
        // The 200 proves that the server holds an order for this user session, so the 404 awaited
        // below can only mean the reset removed it.
        assertEquals(200, call("POST", "order/concessions", "{\"UserSessionId\":\"" + userSessionId
                + "\",\"CinemaId\":\"1\",\"ReplaceExistingConcessions\":true,\"Concessions\":[{\"ItemId\":\"C100\",\"Quantity\":1}]}"));

        orderStateService.resetOrderStateForFoodPurchaseFlowPickUp("1");

        // The cancellation is not awaited by the reset, so the test polls the order's details
        // until the server answers 404.
        TestUtils.waitFor(() -> call("GET", "order/details?userSessionId=" + userSessionId, null) == 404);
    }

    private void assertOrder(StateMachineFlowType flowType, int deliveryMode, String cinemaId) {
        assertEquals(flowType, orderState.getCurrentFlowType());
        assertEquals(deliveryMode, (int) orderState.getConcessionDeliveryMode().getValue());
        assertEquals(cinemaId, orderState.getCinemaId().getValue());
    }

    /**
     * Returns the HTTP status of one request and never reads the body; IOExceptions become
     * AssertionErrors, so the method can be called from the lambda given to waitFor, which cannot
     * throw checked exceptions.
     */
    private int call(String method, String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port
                    + "/WSVistaWebClient/RESTTicketing.svc/" + path).openConnection();
            connection.setRequestMethod(method);
            // Output is enabled only when there is a body, because HttpURLConnection turns a GET
            // into a POST once its output stream is used.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and returns a 4xx status such as 404 as a number
            // rather than throwing.
            return connection.getResponseCode();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
