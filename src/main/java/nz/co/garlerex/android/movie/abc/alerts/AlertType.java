package nz.co.garlerex.android.movie.abc.alerts;

/**
 * Alerts of one type replace each other: at most one of a type is on screen.
 */
public enum AlertType {
    /**
     * The constant's name is used as the alert fragment's tag.
     */
    BUCKET_A
}
