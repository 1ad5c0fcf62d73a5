package nz.co.garlerex.android.movie.abc.feature.footer;

import android.app.Activity;

/**
 * Puts a screen's footer content in its activity's footer.
 */
public interface IFooterActivityManager {
    /**
     * Whatever the activity's footer held before is removed.
     */
    void displayFooter(Activity activity, IFooter footer);
}
