/*
 * Tracks the front activity through application lifecycle callbacks and hides the soft keyboard
 * from that activity's window. Only resume and pause change state.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import nz.co.garlerex.android.movie.abc.VistaApplication;

/**
 * Follows which activity is in front, to hide the keyboard from its window. It must exist before
 * that activity resumes.
 */
@Singleton
public class KeyboardService implements IKeyboardService, Application.ActivityLifecycleCallbacks {

    /**
     * Null when no tracked activity is resumed; hideKeyboard then does nothing.
     */
    private Activity resumedActivity;

    @Inject
    public KeyboardService(VistaApplication application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void hideKeyboard() {
        if (resumedActivity != null) {
            View view = resumedActivity.getWindow().getDecorView();
            InputMethodManager inputMethodManager =
                    (InputMethodManager) resumedActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The decor view's window token stands for the whole window, so the keyboard hides
            // whichever view in it has focus; flags 0 asks for no special hide behaviour.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is the tracked one, so a late pause from another
        // activity cannot drop the one now resumed.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
