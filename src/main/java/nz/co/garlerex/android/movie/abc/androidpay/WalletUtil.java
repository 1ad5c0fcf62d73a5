package nz.co.garlerex.android.movie.abc.androidpay;

import android.app.Activity;
import android.content.Intent;

public final class WalletUtil {
    /**
     * This must match the installed app's package name exactly, or the lookup returns null.
     */
    private static final String ANDROID_PAY_PACKAGE = "com.google.android.apps.walletnfcrel";

    private WalletUtil() {
    }

    /**
     * Opens the Android Pay app; null when it is not installed.
     */
    public static Intent getOpenAndroidPayIntent(Activity activity) {
        return activity.getPackageManager().getLaunchIntentForPackage(ANDROID_PAY_PACKAGE);
    }
}
