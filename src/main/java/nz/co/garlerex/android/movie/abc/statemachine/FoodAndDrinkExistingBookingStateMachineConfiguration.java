package nz.co.garlerex.android.movie.abc.statemachine;

import com.google.inject.Inject;

/**
 * Food for an existing booking, or for pickup without one: straight to the concession menu. With
 * the booking's film, pickup or delivery to its seat is chosen before the order summary.
 */
public class FoodAndDrinkExistingBookingStateMachineConfiguration extends StateMachineConfiguration {

    @Inject
    public FoodAndDrinkExistingBookingStateMachineConfiguration(final TransitionFactory transitionFactory) {
        super(transitionFactory, State.CONCESSION_SELECTION);
        orderFromConcessions(decide(Decision.HAS_FILM_SELECTED));
    }
}
