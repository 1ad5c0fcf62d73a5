package nz.co.garlerex.android.movie.abc.statemachine;

import nz.co.garlerex.android.movie.abc.statemachine.transitions.Logic;

import com.google.inject.Inject;

/**
 * Food-only flow: the cinema, then the delivery mode unless the cinemas only offer pickup. Pickup
 * goes to the concession menu; delivery first picks the session and the seat to deliver to. A
 * session without delivery (ALTERNATE) goes to the menu for pickup.
 */
public class FoodAndDrinkStateMachineConfiguration extends StateMachineConfiguration {

    @Inject
    public FoodAndDrinkStateMachineConfiguration(final TransitionFactory transitionFactory) {
        super(transitionFactory, State.CINEMA_FOR_FOOD_SELECTION);
        either(State.CINEMA_FOR_FOOD_SELECTION, decide(Decision.IS_FOOD_AND_DRINK_MODE_PICKUP_ONLY), State.CONCESSION_SELECTION, State.CONCESSION_DELIVERY_MODE_SELECTION);
        either(State.CONCESSION_DELIVERY_MODE_SELECTION, decide(Decision.IS_CONCESSION_LIST_OPTIONS_PICKUP_SELECTED), State.CONCESSION_SELECTION, State.CINEMA_SESSION_SELECTION);
        when(State.CINEMA_SESSION_SELECTION, Action.CONTINUE, State.SEAT_SELECTION, Logic.allow());
        when(State.CINEMA_SESSION_SELECTION, Action.ALTERNATE, State.CONCESSION_SELECTION, Logic.allow());
        always(State.SEAT_SELECTION, State.CONCESSION_SELECTION);
        orderFromConcessions(decide(Decision.REQUIRES_PICKUP_OR_DELIVERY_SELECTION));
    }
}
