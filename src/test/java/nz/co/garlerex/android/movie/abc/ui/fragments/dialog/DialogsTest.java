/*
 * Checks AlertManager's one-dialog-per-type rule and the open source licences dialog on a live
 * MainActivity. Pending main-looper work is run out, by idling the looper or by TestUtils.waitFor,
 * before the shown dialogs are read through ShadowDialog.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.alerts.AlertManager;
import nz.co.garlerex.android.movie.abc.alerts.AlertType;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alert dialog, one of a type at a time, and the open source licences from the launcher's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void alertShowsOnceUntilItsOkAndThenAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertManager alertManager = Injection.getInjector().getInstance(AlertManager.class);

        // The same type is requested twice before the looper runs, and only one dialog must come
        // of it.
        alertManager.showAlertDialog(activity, AlertType.BUCKET_A, R.string.session_expired_message);
        alertManager.showAlertDialog(activity, AlertType.BUCKET_A, R.string.session_expired_message);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the alert, and its message view must hold the string resource
        // passed in.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(activity.getString(R.string.session_expired_message),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        // Pressing OK dismisses the alert and frees its type, so a later request for that type
        // shows a new dialog instead of being dropped.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        alertManager.showAlertDialog(activity, AlertType.BUCKET_A, R.string.session_expired_message);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(alert, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void licencesFromTheMenuShowTheLicenceText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_open_source_licenses));
        // The licences dialog is built asynchronously, so both its appearance and its WebView's
        // content are waited for.
        TestUtils.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView licences = dialog.findViewById(R.id.license_webview);

        TestUtils.waitFor(() -> shadowOf(licences).getLastLoadDataWithBaseURL() != null);
        // The content comes through loadDataWithBaseURL, so it is read from that record, not from
        // a loaded URL.
        assertTrue(shadowOf(licences).getLastLoadDataWithBaseURL().data.contains("Open source licences"));
        assertEquals(activity.getString(R.string.open_source_licenses_title), shadowOf(dialog).getTitle());
    }
}
