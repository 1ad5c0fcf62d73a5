package nz.co.garlerex.android.movie.abc.ui.services;

import android.app.Activity;

/**
 * Shows a short message with one action at the bottom of a screen.
 */
public interface ISnackbarPresenter {

    /**
     * actionResId is a string resource for the action's label.
     */
    void showSnackbar(Activity activity, String message, int actionResId, ISnackbarCallback callback);
}
