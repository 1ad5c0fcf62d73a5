package nz.co.garlerex.android.movie.abc.statemachine.transitions;

import nz.co.garlerex.android.movie.abc.statemachine.Progress;

import org.jdeferred.Promise;

/**
 * Guards a move between two states.
 */
public interface Transition {
    /**
     * @return the promise of whether the move may be taken now; rejected with a message when that
     * cannot be found out
     */
    Promise<Boolean, String, Progress> isAllowed();
}
