/*
 * Drives the injector's IStateMachine through each purchase flow and checks the State that every
 * move lands on, setting OrderState fields between moves the way the flow's screens would. The
 * machine chooses its transitions from the shared OrderState, so each reset through
 * IOrderStateService and each pickSession call must come before the move it is meant to affect.
 * Moves return jdeferred promises: the next helper waits for one to settle, requires it to be
 * resolved and then reads the current state, while the two rejection tests keep the promise and
 * check that the machine stayed where it was. setUp loads the cinema list first, because the
 * resets look cinemas up by id.
 */
package nz.co.garlerex.android.movie.abc.statemachine;

import com.google.inject.Injector;

import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import nz.co.garlerex.android.framework.model.seating.Theatre;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Seat;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;

import org.joda.time.DateTime;

import unnamed.AreaCategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each flow run on the injector's state machine, with the order state set as the flow's screens
 * set it; the cinema's concessions come from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StateMachineFlowsTest {
    private IStateMachine stateMachine;
    private IOrderStateService orderStateService;
    private OrderState orderState;
    private CinemaService cinemas;

    @Before
    public void setUp() throws Exception {
        CinemaServerStandIn.start(0);
        Injector injector = Injection.getInjector();
        stateMachine = injector.getInstance(IStateMachine.class);
        orderStateService = injector.getInstance(IOrderStateService.class);
        orderState = injector.getInstance(OrderState.class);
        cinemas = injector.getInstance(CinemaService.class);
        // Same one-element flag as in the order state test: the callback sets it, and waitFor
        // returns once the cinemas are loaded.
        boolean[] loaded = new boolean[1];
        cinemas.getCinemas(false).done(result -> loaded[0] = true);
        TestUtils.waitFor(() -> loaded[0]);
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void filmFlowGoesThroughSeatsWhenTicketsOrDeliveryNeedThemAndThePickupOrDeliveryChoice() {
        Film film = new Film();
        film.setId("HO00001");
        // The reset puts the film into the order state before start, and start returns the flow's
        // first state.
        orderStateService.resetOrderStateForFilmsFirstPurchaseFlow(film);
        assertEquals(State.FILM_SESSION_SELECTION, stateMachine.start(StateMachineFlowType.FilmsFirst));
        // A session at cinema 2 with delivery mode 0 goes straight to concessions, while a session
        // at cinema 1 with the same mode goes through seat selection, so the seat step depends on
        // the picked cinema and session rather than on the mode alone.
        pickSession("2", "2001", 0);
        assertEquals(State.CONCESSION_SELECTION, next(Action.CONTINUE));
        // Backing out of concessions returns to the session list, where a different session can be
        // picked without restarting the flow.
        stateMachine.back();
        pickSession("1", "1001", 0);
        assertEquals(State.SEAT_SELECTION, next(Action.CONTINUE));
        assertEquals(State.CONCESSION_SELECTION, next(Action.CONTINUE));
        assertEquals(State.CONCESSION_PICKUP_OR_DELIVERY_SELECTION, next(Action.CONTINUE));
        // Mode 1 is what the pickup-or-delivery screen would set; with it the next move reaches
        // the order summary.
        orderState.getConcessionDeliveryMode().setValue(1);
        assertEquals(State.ORDER_SUMMARY, next(Action.CONTINUE));
        assertEquals(State.PAYMENT, next(Action.CONTINUE));

        // Seat data for "1-1001" is stored in SeatingData: one area category that allocates two
        // seats.
        Injection.getInjector().getInstance(SeatingData.class).putSeatsForSession("1-1001", seatsToAllocate(2));
        // start keeps the order state, so the session picked earlier is still set and the first
        // move from the session list goes to seat selection.
        stateMachine.start(StateMachineFlowType.FilmsFirst);
        assertEquals(State.SEAT_SELECTION, next(Action.CONTINUE));
        assertEquals(State.CONCESSION_SELECTION, next(Action.CONTINUE));
    }

    @Test
    public void cinemaFlowsStartAtTheCinemasSessionsAndSkipTheChoiceForASessionWithoutDelivery() {
        orderStateService.resetOrderStateForCinemasFirstPurchaseFlow(cinemas.getCinemaForId("1"));
        // The CinemaSelection flow and the CinemasFirst flow both begin at the cinema's session
        // list.
        assertEquals(State.CINEMA_SESSION_SELECTION, stateMachine.start(StateMachineFlowType.CinemaSelection));
        assertEquals(State.CINEMA_SESSION_SELECTION, stateMachine.start(StateMachineFlowType.CinemasFirst));
        // Session 1002 with mode 2 moves to concessions without a seat step and then straight to
        // the summary, with no pickup-or-delivery choice.
        pickSession("1", "1002", 2);
        assertEquals(State.CONCESSION_SELECTION, next(Action.CONTINUE));
        assertEquals(State.ORDER_SUMMARY, next(Action.CONTINUE));
    }

    @Test
    public void foodFlowPicksUpAtTheCounterOrDeliversToTheSeatOfASession() {
        // The flow starts at the cinema list before any cinema is known; the reset that follows
        // supplies the cinema the next move needs, as tapping a cinema would.
        assertEquals(State.CINEMA_FOR_FOOD_SELECTION, stateMachine.start(StateMachineFlowType.FoodAndDrink));
        orderStateService.resetOrderStateForFoodPurchaseFlow(cinemas.getCinemaForId("1"));
        assertEquals(State.CONCESSION_DELIVERY_MODE_SELECTION, next(Action.CONTINUE));
        // Mode 2 goes straight from the mode choice to concessions, and back returns to the mode
        // choice.
        orderState.getConcessionDeliveryMode().setValue(2);
        assertEquals(State.CONCESSION_SELECTION, next(Action.CONTINUE));
        assertEquals(State.CONCESSION_DELIVERY_MODE_SELECTION, stateMachine.back());

        orderState.getConcessionDeliveryMode().setValue(1);
        // Mode 1 sends the flow through the cinema's session list; from there ALTERNATE jumps to
        // concessions, while CONTINUE goes through seat selection first.
        assertEquals(State.CINEMA_SESSION_SELECTION, next(Action.CONTINUE));
        assertEquals(State.CONCESSION_SELECTION, next(Action.ALTERNATE));
        stateMachine.back();
        assertEquals(State.SEAT_SELECTION, next(Action.CONTINUE));
        assertEquals(State.CONCESSION_SELECTION, next(Action.CONTINUE));
        assertEquals(State.ORDER_SUMMARY, next(Action.CONTINUE));
    }

    @Test
    public void existingBookingFlowAsksPickupOrDeliveryOnlyWithTheBookingsFilm() {
        orderStateService.resetOrderStateForFoodPurchaseFlowExistingBooking(booking(), "1001");
        // The existing-booking flow starts at concessions; because this booking has a film, the
        // next move asks for pickup or delivery.
        assertEquals(State.CONCESSION_SELECTION, stateMachine.start(StateMachineFlowType.FoodAndDrinkExistingBooking));
        assertEquals(State.CONCESSION_PICKUP_OR_DELIVERY_SELECTION, next(Action.CONTINUE));
        assertEquals(State.ORDER_SUMMARY, next(Action.CONTINUE));

        // After a pickup reset no film is set, so the same move goes straight to the summary.
        orderStateService.resetOrderStateForFoodPurchaseFlowPickUp("1");
        stateMachine.start(StateMachineFlowType.FoodAndDrinkExistingBooking);
        assertEquals(State.ORDER_SUMMARY, next(Action.CONTINUE));
    }

    @Test
    public void listenersHearEachMoveAndBackingOutOfTheFirstStepEndsAtNone() {
        List<State> entered = new ArrayList<>();
        stateMachine.addListener(entered::add);
        orderStateService.resetOrderStateForFoodPurchaseFlowPickUp("1");
        stateMachine.start(StateMachineFlowType.FoodAndDrinkExistingBooking);
        next(Action.CONTINUE);
        stateMachine.back();
        stateMachine.back();
        assertEquals(State.NONE, stateMachine.back());
        // Trace: NONE is heard before start, then start gives CONCESSION_SELECTION, CONTINUE gives
        // ORDER_SUMMARY, the first back gives CONCESSION_SELECTION and the second gives NONE; the
        // third back still returns NONE but adds no sixth entry.
        assertEquals(Arrays.asList(State.NONE, State.CONCESSION_SELECTION, State.ORDER_SUMMARY,
                State.CONCESSION_SELECTION, State.NONE), entered);
    }

    @Test
    public void resetToAPathResumesItAndBackWalksItBack() {
        stateMachine.start(StateMachineFlowType.FoodAndDrink);
        // reset replaces the path taken so far, so its last element becomes the current state and
        // back walks back through the earlier elements.
        stateMachine.reset(new LinkedList<>(Arrays.asList(State.CINEMA_FOR_FOOD_SELECTION, State.CONCESSION_DELIVERY_MODE_SELECTION, State.CONCESSION_SELECTION)));
        assertEquals(State.CONCESSION_SELECTION, stateMachine.getCurrentState());
        assertEquals(State.CONCESSION_DELIVERY_MODE_SELECTION, stateMachine.back());
        // After one back only the first two states remain on the path.
        assertEquals(Arrays.asList(State.CINEMA_FOR_FOOD_SELECTION, State.CONCESSION_DELIVERY_MODE_SELECTION), stateMachine.getPathClone());
    }

    @Test
    public void aCinemaWhoseConcessionsCannotBeLoadedRejectsTheMoveAndStays() {
        stateMachine.start(StateMachineFlowType.CinemasFirst);
        // Cinema 9's concessions cannot be loaded from the server, so the move towards them is
        // rejected and the machine stays on the session list.
        pickSession("9", "9001", 2);
        Promise<State, String, Progress> move = stateMachine.next(Action.CONTINUE);
        TestUtils.waitFor(() -> !move.isPending());
        assertTrue(move.isRejected());
        assertEquals(State.CINEMA_SESSION_SELECTION, stateMachine.getCurrentState());
    }

    @Test
    public void aStepWhoseOnlyWayOnIsNotAllowedRejectsTheMoveAndStays() {
        TransitionFactory transitions = Injection.getInjector().getInstance(TransitionFactory.class);
        // A configuration with a single transition, guarded by HAS_FILM_SELECTED and registered in
        // the anonymous subclass's initializer block; the factory below returns it for every flow
        // type.
        IStateMachineConfiguration filmOnly = new StateMachineConfiguration(transitions, State.CONCESSION_SELECTION) {
            {
                when(State.CONCESSION_SELECTION, Action.CONTINUE, State.CONCESSION_PICKUP_OR_DELIVERY_SELECTION, decide(Decision.HAS_FILM_SELECTED));
            }
        };
        IStateMachine machine = new StateMachineImpl(new IStateMachineConfigurationFactory() {
            @Override
            public IStateMachineConfiguration getConfigurationForFlow(StateMachineFlowType flowType) {
                return filmOnly;
            }

            @Override
            public State getDefaultInitialStateForFlow(StateMachineFlowType flowType) {
                return filmOnly.getDefaultInitialState();
            }
        });
        // The pickup reset leaves no film selected, so the guard fails and the only move out of
        // concessions is refused.
        orderStateService.resetOrderStateForFoodPurchaseFlowPickUp("1");
        machine.start(StateMachineFlowType.FoodAndDrinkExistingBooking);
        Promise<State, String, Progress> move = machine.next(Action.CONTINUE);
        // The condition is already true, so this wait ends at its first check; the promise is
        // expected to be rejected by the time its state is read.
        TestUtils.waitFor(() -> true);
        assertEquals(Promise.State.REJECTED, move.state());
        assertEquals(State.CONCESSION_SELECTION, machine.getCurrentState());
    }

    /**
     * What the session lists set when a session is picked.
     */
    private void pickSession(String cinemaId, String sessionId, int deliveryMode) {
        // Sets what the session lists set when a session is picked: the cinema, the indexing id
        // made of cinema and session id, for example "1-1001", the ticketing id and the delivery
        // mode.
        orderState.getCinemaId().setValue(cinemaId);
        orderState.getIndexingSessionId().setValue(cinemaId + "-" + sessionId);
        orderState.getTicketingSessionId().setValue(sessionId);
        orderState.getConcessionDeliveryMode().setValue(deliveryMode);
    }

    /**
     * Performs one move and waits for its promise to settle; a rejected move fails the test here,
     * and the result is the machine's current state, not the promise's value.
     */
    private State next(Action action) {
        Promise<State, String, Progress> move = stateMachine.next(action);
        TestUtils.waitFor(() -> !move.isPending());
        assertTrue(move.isResolved());
        return stateMachine.getCurrentState();
    }

    /**
     * A Theatre with a single area category whose SeatsToAllocate is the given count.
     */
    private static Theatre seatsToAllocate(int count) {
        AreaCategory category = new AreaCategory();
        category.SeatsToAllocate = count;
        Theatre theatre = new Theatre();
        theatre.AreaCategories = Collections.singletonList(category);
        return theatre;
    }

    /**
     * The same one-session booking at cinema 1 with seats F7 and F8 that the order state test
     * builds.
     */
    private Booking booking() {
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
        return booking;
    }
}
