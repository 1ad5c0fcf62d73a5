/*
 * Shows a long snackbar over the activity's content view, with its action text taken from a string
 * resource. A tap on the action passes that same activity to the callback.
 */
package nz.co.garlerex.android.movie.abc.ui.services;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarPresenter implements ISnackbarPresenter {

    @Override
    public void showSnackbar(final Activity activity, String message, int actionResId, final ISnackbarCallback callback) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction(activity.getString(actionResId), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity is the one given to showSnackbar, captured when the
                        // snackbar was made.
                        callback.onAction(activity);
                    }
                })
                .show();
    }
}
