package nz.co.garlerex.android.movie.abc.ui.services;

import android.app.Activity;

/**
 * Run when the user taps a snackbar's action.
 */
public interface ISnackbarCallback {

    /**
     * Receives the activity the snackbar was shown in.
     */
    void onAction(Activity activity);
}
