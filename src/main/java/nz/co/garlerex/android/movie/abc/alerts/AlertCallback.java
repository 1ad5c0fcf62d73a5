package nz.co.garlerex.android.movie.abc.alerts;

/**
 * Run when the user confirms an alert.
 */
public interface AlertCallback {
    /**
     * Called from the OK button of a dialog made by buildAlertDialog.
     */
    void execute();
}
