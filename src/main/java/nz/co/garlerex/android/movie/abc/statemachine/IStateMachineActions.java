package nz.co.garlerex.android.movie.abc.statemachine;

import org.jdeferred.Promise;

/**
 * Moves the running flow on.
 */
public interface IStateMachineActions {
    /**
     * @return the promise of the state entered
     */
    Promise<State, String, Progress> next(Action action);
}
