package nz.co.garlerex.android.movie.abc.ui.services;

/**
 * Tells the user about a failure on the screen in front.
 */
public interface IErrorPresenter {

    void showError(int messageResId);

    /**
     * A session-expired message ends the screen once the dialog is dismissed, as the order can't
     * go on.
     */
    void showErrorDialog(String message, boolean isSessionExpired);

    /**
     * The one-argument form never ends the screen, and implementations write only the two-argument
     * form.
     */
    default void showErrorDialog(String message) {
        showErrorDialog(message, false);
    }
}
