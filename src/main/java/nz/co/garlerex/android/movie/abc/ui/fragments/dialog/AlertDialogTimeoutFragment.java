/*
 * Shows an alert dialog whose title, message, cancelable flag and alert type travel in the
 * fragment's arguments bundle, so the framework can rebuild the dialog from them. newInstance
 * fills the bundle. onCreate injects members, onCreateDialog reads the bundle and asks the
 * injected AlertManager to build the dialog, and onDismiss tells that manager to drop every dialog
 * of the same type. The alert type read in onCreateDialog is kept in a field so onDismiss can use
 * it later.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.alerts.AlertCallback;
import nz.co.garlerex.android.movie.abc.alerts.AlertManager;
import nz.co.garlerex.android.movie.abc.alerts.AlertType;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.feature.application.INavigationController;

import com.google.inject.Inject;

public class AlertDialogTimeoutFragment extends DialogFragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateDialog, which reads them
     * back.
     */
    public static final String TITLE = "TITLE";
    public static final String MESSAGE = "MESSAGE";
    public static final String CANCELABLE = "CANCELABLE";
    public static final String ALERT_TYPE = "ALERT_TYPE";

    @Inject
    INavigationController navigationController;

    @Inject
    OrderState orderState;

    @Inject
    private BusInterface bus;

    @Inject
    private AlertManager alertManager;

    private AlertType alertType;

    /**
     * Values go into the arguments rather than fields because a fragment's arguments are kept when
     * the framework recreates it.
     */
    public static AlertDialogTimeoutFragment newInstance(String title, String message, boolean cancelable, AlertType alertType) {
        AlertDialogTimeoutFragment frag = new AlertDialogTimeoutFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putBoolean(CANCELABLE, cancelable);
        args.putSerializable(ALERT_TYPE, alertType);
        frag.setArguments(args);
        return frag;
    }

    public AlertDialogTimeoutFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here: onCreate runs before onCreateDialog, which needs
        // alertManager.
        Injection.getInjector()
                .injectMembers(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString(TITLE);
        String message = args.getString(MESSAGE);
        boolean cancelable = args.getBoolean(CANCELABLE);
        // Kept in a field because onDismiss has no access to the arguments it came from.
        alertType = (AlertType) args.getSerializable(ALERT_TYPE);

        setCancelable(cancelable);
        FragmentActivity activity = getActivity();

        // The callback body is empty, so this fragment does nothing when the manager invokes it.
        return alertManager.buildAlertDialog(activity, alertType, R.style.AlertDialogTheme, title, message,
                new AlertCallback() {
                    @Override
                    public void execute() {
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // alertType is set only in onCreateDialog, so this relies on the dialog having been
        // created before it is dismissed.
        alertManager.removeAllAlertDialogsOfType(alertType);
    }
}
