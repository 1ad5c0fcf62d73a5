/*
 * Drives a button paired with a progress bar into a busy state and back, and carries that state
 * through a Bundle. showProgress disables and blanks the button, shows the bar and can block
 * touches on the activity; hideProgress re-enables the button, restores a label, hides the bar and
 * unblocks touches. saveState writes fixed keys that getSavedState reads back into a SavedState,
 * which applySavedState puts on the views again. A null button or bar is skipped at every step.
 */
package nz.co.garlerex.android.movie.abc.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import nz.co.garlerex.android.movie.abc.interfaces.ITouchEnabler;
import nz.co.garlerex.android.movie.abc.interfaces.StatefulProgressButton;
import nz.co.garlerex.android.movie.abc.ui.utils.ButtonUtils;

public class StatefulProgressButtonUtils {

    public static void showProgress(StatefulProgressButton statefulProgressButton,
            Activity activity, boolean fullWindowTouch) {
        Button button = statefulProgressButton.getButton();
        if (button != null) {
            button.setEnabled(false);
            // Clears the label so only the spinner shows in the button.
            ButtonUtils.setTextAndTag(button, "");
        }

        ProgressBar progressBar = statefulProgressButton.getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Blocking touches is optional here, but hideProgress always re-enables them, even after a
        // progress that was shown without blocking.
        if (fullWindowTouch) {
            setWindowTouchEnabled(activity, false);
        }
    }

    public static void hideProgress(StatefulProgressButton statefulProgressButton,
            Activity activity, @StringRes int buttonTextResourceId) {
        Button button = statefulProgressButton.getButton();
        if (button != null) {
            button.setEnabled(true);
            // Zero acts as "no resource": passing 0 leaves the button with empty text instead of
            // looking up a string.
            if (buttonTextResourceId != 0) {
                ButtonUtils.setTextAndTag(button, buttonTextResourceId);
            } else {
                ButtonUtils.setTextAndTag(button, "");
            }
        }
        ProgressBar progressBar = statefulProgressButton.getProgressBar();
        if (progressBar != null) {
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            progressBar.setVisibility(View.INVISIBLE);
        }
        setWindowTouchEnabled(activity, true);
    }

    public static void saveState(StatefulProgressButton statefulProgressButton, Bundle bundle) {
        Button button = statefulProgressButton.getButton();
        if (button != null) {
            Object buttonTag = button.getTag(TagUtils.TAG_MAIN_TEXT);
            // The text held in the TAG_MAIN_TEXT tag wins over the displayed text; either one is
            // cast to String.
            String buttonText = (buttonTag != null) ? (String) buttonTag : (String) button.getText();
            if (buttonText != null) {
                bundle.putString("buttonText", buttonText);
            }

            // The keys "buttonText", "buttonEnabled" and "inProgress" must match the ones
            // getSavedState reads.
            bundle.putBoolean("buttonEnabled", button.isEnabled());
        }

        ProgressBar progressBar = statefulProgressButton.getProgressBar();
        if (progressBar != null) {
            bundle.putBoolean("inProgress", progressBar.getVisibility() == View.VISIBLE);
        }
    }

    public static StatefulProgressButton.SavedState getSavedState(Bundle bundle) {
        StatefulProgressButton.SavedState savedState = new StatefulProgressButton.SavedState();

        // A missing key reads back as false or null, as happens when saveState found no button or
        // no bar.
        savedState.buttonEnabled = bundle.getBoolean("buttonEnabled");
        savedState.buttonText = bundle.getString("buttonText");
        savedState.inProgress = bundle.getBoolean("inProgress");

        return savedState;
    }

    public static void applySavedState(StatefulProgressButton statefulProgressButton,
            StatefulProgressButton.SavedState savedState) {
        Button button = statefulProgressButton.getButton();
        if (button != null) {
            ButtonUtils.setTextAndTag(button, savedState.buttonText);
            button.setEnabled(savedState.buttonEnabled);
        }

        ProgressBar progressBar = statefulProgressButton.getProgressBar();
        // Only turns the bar on; a saved false leaves whatever visibility the bar already has.
        if (progressBar != null && savedState.inProgress) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private static void setWindowTouchEnabled(Activity activity, boolean enabled) {
        // Only activities that implement ITouchEnabler can block touches; a null activity or any
        // other activity is ignored.
        if (activity != null && activity instanceof ITouchEnabler) {
            ITouchEnabler touchEnabler = (ITouchEnabler) activity;
            touchEnabler.setTouchEnabled(enabled);
        }
    }
}
