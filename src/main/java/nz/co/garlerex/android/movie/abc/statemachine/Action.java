package nz.co.garlerex.android.movie.abc.statemachine;

/**
 * What the user did on a step: CONTINUE goes on as usual, ALTERNATE takes the step's other way on.
 */
public enum Action {
    CONTINUE,
    ALTERNATE
}
