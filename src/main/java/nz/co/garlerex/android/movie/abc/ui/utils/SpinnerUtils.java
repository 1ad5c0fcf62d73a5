package nz.co.garlerex.android.movie.abc.ui.utils;

import android.widget.Spinner;

/**
 * Helpers for spinners.
 */
public final class SpinnerUtils {
    /**
     * Alpha of a disabled spinner; an enabled one is fully opaque.
     */
    private static final float DISABLED_ALPHA = 0.4f;

    private SpinnerUtils() {
    }

    /**
     * A disabled spinner is also faded, so it looks out of reach.
     */
    public static void setEnabledAndAlpha(Spinner spinner, boolean enabled) {
        spinner.setEnabled(enabled);
        spinner.setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }
}
