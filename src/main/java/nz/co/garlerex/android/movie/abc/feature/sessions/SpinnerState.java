package nz.co.garlerex.android.movie.abc.feature.sessions;

/**
 * The loading indicator of a session list: the first-load spinner, the pull-to-refresh one, or
 * none.
 */
public enum SpinnerState {
    /**
     * Used for any load that is not a pull-to-refresh.
     */
    LOADING,
    PULLING_TO_RELOAD,
    HIDDEN
}
