/*
 * Keeps an app-wide set of alert types marked as showing, so that showAlertDialog puts up at most
 * one timeout dialog fragment per type. A type stays marked until removeAllAlertDialogsOfType
 * clears it. buildAlertDialog also marks its type, but it neither checks the set nor shows the
 * dialog it returns.
 */
package nz.co.garlerex.android.movie.abc.alerts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.google.inject.Singleton;

import java.util.EnumSet;
import java.util.Set;

import nz.co.garlerex.android.movie.abc.ui.fragments.dialog.AlertDialogTimeoutFragment;

/**
 * Shows alert dialogs, keeping to one dialog per AlertType until it is dismissed.
 */
@Singleton
public class AlertManager {
    private final Set<AlertType> typesShowing = EnumSet.noneOf(AlertType.class);

    /**
     * The context must be the FragmentActivity the dialog shows in. Does nothing while an alert of
     * the same type is up.
     */
    public void showAlertDialog(Context context, AlertType alertType, int messageResId) {
        // add returns false when the type is already marked, so a call for a marked type does
        // nothing; the fragment is tagged with the type's name.
        if (typesShowing.add(alertType)) {
            AlertDialogTimeoutFragment.newInstance(null, context.getString(messageResId), true, alertType)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), alertType.name());
        }
    }

    public Dialog buildAlertDialog(Context context, AlertType alertType, int themeResId, String title, String message,
                                   final AlertCallback callback) {
        // Marks the type even if it is already marked; the caller must show the returned dialog.
        typesShowing.add(alertType);
        return new AlertDialog.Builder(context, themeResId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the OK button runs the callback; closing the dialog any other way
                        // does not.
                        callback.execute();
                    }
                })
                .create();
    }

    public void removeAllAlertDialogsOfType(AlertType alertType) {
        typesShowing.remove(alertType);
    }
}
