/*
 * Sends short error messages to the navigation controller's crouton alert. Longer ones go in a
 * dialog on the current activity. For a session-expired error, OK also finishes that activity;
 * otherwise OK only dismisses the dialog.
 */
package nz.co.garlerex.android.movie.abc.ui.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.feature.application.NavigationController;

public class ErrorPresenter implements IErrorPresenter {

    private final NavigationController navigationController;

    @Inject
    public ErrorPresenter(NavigationController navigationController) {
        this.navigationController = navigationController;
    }

    @Override
    public void showError(int messageResId) {
        navigationController.showCroutonAlert(messageResId);
    }

    @Override
    public void showErrorDialog(String message, boolean isSessionExpired) {
        // Captured once, so OK finishes the activity that showed the dialog even if another
        // activity comes to the front later.
        final Activity activity = navigationController.getCurrentActivity();
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, !isSessionExpired ? null : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
