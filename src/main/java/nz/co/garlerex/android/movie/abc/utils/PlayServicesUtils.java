/*
 * Checks whether Google Play services can be used and returns true only for result code 0; when
 * they cannot be used and the error is one the user can resolve, it also shows the helper's error
 * dialog.
 */
package nz.co.garlerex.android.movie.abc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import unnamed.PlayServicesHelper;

public class PlayServicesUtils {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 4321;

    public static boolean isPlayServicesAvailable(Context context) {
        PlayServicesHelper playServicesHelper = PlayServicesHelper.getInstance();
        int resultCode = playServicesHelper.isGooglePlayServicesAvailable(context);

        // 0 means the services are available
        boolean isAvailable = resultCode == 0;

        if (!isAvailable) {
            if (playServicesHelper.isUserRecoverableError(resultCode)
                    && context instanceof Activity) {
                Activity currentActivity = (Activity)context;
                Dialog dialog = playServicesHelper.getErrorDialog(currentActivity,
                        resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
                dialog.show();
            }
        }

        return isAvailable;
    }
}
