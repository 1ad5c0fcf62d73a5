package nz.co.garlerex.android.movie.abc.appservice;

/**
 * Why the order's concessions could not be sent: a message for the user, and whether the film
 * itself can no longer be sold.
 */
public class ConcessionsError {
    public String message;
    /**
     * Stays false unless a caller sets it after construction, since the constructor takes only the
     * message.
     */
    public boolean filmIsUnavailable;

    public ConcessionsError(String message) {
        this.message = message;
    }
}
