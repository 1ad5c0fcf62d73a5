/*
 * Colours a window's status bar.
 */
package nz.co.garlerex.android.movie.abc.utils;

import android.view.Window;
import android.view.WindowManager;

public class SystemUIUtils {

    public static void setStatusBarColor(Window window, int color) {
        // This flag lets the window draw the system bars' background, which the status bar colour
        // relies on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
