package nz.co.garlerex.android.movie.abc.statemachine;

import java.util.LinkedList;

/**
 * Runs one purchase flow at a time, keeping the path of states taken.
 */
public interface IStateMachine extends IStateMachineActions {
    State back();

    State start(StateMachineFlowType flowType);

    State start(StateMachineFlowType flowType, State nextState);

    State getCurrentState();

    void reset(State start);

    void reset(LinkedList<State> path);

    void reset();

    void addListener(StateChangeListener listener);

    void removeListener(StateChangeListener listener);

    LinkedList<State> getPathClone();
}
