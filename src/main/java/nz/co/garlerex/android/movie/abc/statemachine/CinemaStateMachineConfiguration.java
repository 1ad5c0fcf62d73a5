package nz.co.garlerex.android.movie.abc.statemachine;

import com.google.inject.Inject;

/**
 * Ticketing flow starting from a cinema's sessions; on from there as the film flow.
 */
public class CinemaStateMachineConfiguration extends FilmStateMachineConfiguration {

    @Inject
    public CinemaStateMachineConfiguration(final TransitionFactory transitionFactory) {
        super(transitionFactory, State.CINEMA_SESSION_SELECTION);
    }
}
