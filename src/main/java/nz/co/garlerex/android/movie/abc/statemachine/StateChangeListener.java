package nz.co.garlerex.android.movie.abc.statemachine;

/**
 * Told of every move of the state machine; each move hands the state it enters to
 * transitionEntered unless the listener overrides it.
 */
public interface StateChangeListener {
    void transitionEntered(State state);

    default void onNext(State previousState, Action action, State nextState) {
        transitionEntered(nextState);
    }

    default void onBack(State returnedFrom, State nextState) {
        transitionEntered(nextState);
    }

    default void onStart(StateMachineFlowType flowType, State state) {
        transitionEntered(state);
    }

    default void onReset(State state) {
        transitionEntered(state);
    }
}
