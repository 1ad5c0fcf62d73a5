/*
 * Sends navigation and alerts to whichever activity resumed most recently. The constructor
 * registers this object for the application's activity callbacks. onActivityResumed then records
 * each activity and onActivityDestroyed forgets it, so currentActivity is the shared state that
 * every navigation call reads. A booking opens in place on the home screen. Anywhere else, an
 * intent starts the home screen with the booking id and image path as extras.
 */
package nz.co.garlerex.android.movie.abc.feature.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity;

/**
 * Follows the activity in front through the application's activity callbacks, so it must exist
 * before the first activity resumes.
 */
@Singleton
public class NavigationController implements INavigationController, Application.ActivityLifecycleCallbacks {

    /**
     * Set on each resume and cleared only when that same activity is destroyed, so after a pause
     * it still points at the paused activity.
     */
    private Activity currentActivity;

    @Inject
    public NavigationController(VistaApplication application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The last activity resumed, or null once it is destroyed.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The home screen shows the booking over its lists; elsewhere the home screen is opened on it.
     */
    @Override
    public void navigateToBookingDetail(String bookingId, String imagePath) {
        if (currentActivity instanceof MainActivity) {
            ((MainActivity) currentActivity).showBooking(bookingId, imagePath);
        } else {
            currentActivity.startActivity(new Intent(currentActivity, MainActivity.class)
                    .setAction(MainActivity.ACTION_SHOW_BOOKING)
                    .putExtra(MainActivity.EXTRA_BOOKING_ID, bookingId)
                    .putExtra(MainActivity.EXTRA_IMAGE_PATH, imagePath));
        }
    }

    @Override
    public void showCroutonAlert(int messageResId) {
        // The alert is attached to the activity's content view, so it shows over whatever that
        // screen displays.
        Snackbar.make(currentActivity.findViewById(android.R.id.content), currentActivity.getString(messageResId),
                Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // If an older activity is destroyed after a newer one has resumed, the newer one stays
        // current.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
}
