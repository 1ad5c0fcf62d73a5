package nz.co.garlerex.android.movie.abc.statemachine;

import nz.co.garlerex.android.movie.abc.statemachine.transitions.Logic;
import nz.co.garlerex.android.movie.abc.statemachine.transitions.Transition;

import com.google.inject.Inject;

/**
 * Ticketing flow starting from a film's sessions: after a session, the seats when some are left to
 * allocate, the concession menu when the cinema sells concessions, then the ordering.
 */
public class FilmStateMachineConfiguration extends StateMachineConfiguration {

    @Inject
    public FilmStateMachineConfiguration(final TransitionFactory transitionFactory) {
        this(transitionFactory, State.FILM_SESSION_SELECTION);
    }

    FilmStateMachineConfiguration(final TransitionFactory transitionFactory, final State defaultInitialState) {
        super(transitionFactory, defaultInitialState);
        final Transition useSeatSelection = decide(Decision.USE_SEAT_SELECTION);
        final Transition hasConcessions = decide(Decision.HAS_CONCESSIONS);

        for (final State sessionSelection : new State[] {State.FILM_SESSION_SELECTION, State.CINEMA_SESSION_SELECTION}) {
            when(sessionSelection, Action.CONTINUE, State.SEAT_SELECTION, useSeatSelection);
            when(sessionSelection, Action.CONTINUE, State.CONCESSION_SELECTION, Logic.and(Logic.not(useSeatSelection), hasConcessions));
            when(sessionSelection, Action.CONTINUE, State.ORDER_SUMMARY, Logic.and(Logic.not(useSeatSelection), Logic.not(hasConcessions)));
        }
        either(State.SEAT_SELECTION, hasConcessions, State.CONCESSION_SELECTION, State.ORDER_SUMMARY);
        orderFromConcessions(decide(Decision.REQUIRES_PICKUP_OR_DELIVERY_SELECTION));
    }
}
