package nz.co.garlerex.android.movie.abc.statemachine;

import nz.co.garlerex.android.movie.abc.statemachine.transitions.Transition;

/**
 * Builds the transition that answers a decision.
 */
public interface TransitionFactory {
    Transition create(Decision decision);
}
