package nz.co.garlerex.android.movie.abc.statemachine;

/**
 * Progress type of the state machine's and the services' promises; none of them reports progress.
 */
public final class Progress {
}
