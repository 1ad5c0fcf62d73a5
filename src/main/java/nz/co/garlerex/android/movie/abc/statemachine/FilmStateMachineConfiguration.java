package nz.co.garlerex.android.movie.abc.statemachine;

import nz.co.garlerex.android.movie.abc.statemachine.transitions.Logic;
import nz.co.garlerex.android.movie.abc.statemachine.transitions.Transition;

import com.google.inject.Inject;

/**
 * Ticketing flow starting from a film's sessions: after a session, the seats when some are left to
 * allocate or the session delivers to the seat, the concession menu when the cinema sells
 * concessions, then the ordering.
 */
public class FilmStateMachineConfiguration extends StateMachineConfiguration {

    @Inject
    public FilmStateMachineConfiguration(final TransitionFactory transitionFactory) {
        this(transitionFactory, State.FILM_SESSION_SELECTION);
    }

    FilmStateMachineConfiguration(final TransitionFactory transitionFactory, final State defaultInitialState) {
        super(transitionFactory, defaultInitialState);
        // No seats to pick: none left to allocate and none to deliver to.
        final Transition noSeatSelection = Logic.and(Logic.not(decide(Decision.USE_SEAT_SELECTION)),
                Logic.not(decide(Decision.USE_DELIVERY_SEAT_SELECTION)));
        final Transition hasConcessions = decide(Decision.HAS_CONCESSIONS);

        for (final State sessionSelection : new State[] {State.FILM_SESSION_SELECTION, State.CINEMA_SESSION_SELECTION}) {
            when(sessionSelection, Action.CONTINUE, State.SEAT_SELECTION, Logic.not(noSeatSelection));
            when(sessionSelection, Action.CONTINUE, State.CONCESSION_SELECTION, Logic.and(noSeatSelection, hasConcessions));
            when(sessionSelection, Action.CONTINUE, State.ORDER_SUMMARY, Logic.and(noSeatSelection, Logic.not(hasConcessions)));
        }
        either(State.SEAT_SELECTION, hasConcessions, State.CONCESSION_SELECTION, State.ORDER_SUMMARY);
        orderFromConcessions(decide(Decision.REQUIRES_PICKUP_OR_DELIVERY_SELECTION));
    }
}
