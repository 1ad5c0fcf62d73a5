// Stand-in for Google Play services' availability check (GoogleApiAvailability): the services
// count as available only when their package is installed, which it is not on this host.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PlayServicesHelper {
    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;
    private static final String PACKAGE = "com.google.android.gms";
    private static final PlayServicesHelper INSTANCE = new PlayServicesHelper();

    public static PlayServicesHelper getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            // Only checks that the package is installed, unlike GoogleApiAvailability, which also
            // checks version and enablement and returns other codes.
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }

    /** A missing package can be installed by the user. */
    public boolean isUserRecoverableError(int errorCode) {
        return errorCode == SERVICE_MISSING;
    }

    /** Offers to open the store page of the services; its result comes back under requestCode. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("This app needs Google Play services, which are missing from this device.")
                .setPositiveButton("Get Google Play services", (dialog, which) -> activity.startActivityForResult(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)), requestCode))
                .create();
    }
}
