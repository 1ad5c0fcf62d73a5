/*
 * Managers live in a map keyed by activity and are built on first request through
 * ICollapsingToolbarUtils. The activity callbacks registered in the constructor keep
 * currentActivity up to date and remove a manager when its activity is destroyed.
 */
package nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Map;
import java.util.WeakHashMap;

import nz.co.garlerex.android.movie.abc.VistaApplication;

/**
 * Gives the collapsing toolbar manager of the activity created or resumed last, making one the
 * first time; it must be built when the app starts so that it sees every activity.
 */
@Singleton
public class CollapsingToolbarManagerProvider implements ICollapsingToolbarManager.ICollapsingToolbarManagerProvider, Application.ActivityLifecycleCallbacks {
    private final ICollapsingToolbarUtils collapsingToolbarUtils;
    /**
     * Weak keys keep this map from holding activities in memory; entries are also removed
     * explicitly on destroy.
     */
    private final Map<Activity, ICollapsingToolbarManager> managers = new WeakHashMap<>();
    private Activity currentActivity;

    @Inject
    public CollapsingToolbarManagerProvider(VistaApplication application, ICollapsingToolbarUtils collapsingToolbarUtils) {
        this.collapsingToolbarUtils = collapsingToolbarUtils;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public ICollapsingToolbarManager getCollapsingToolbarManagerForCurrentActivity() {
        ICollapsingToolbarManager manager = managers.get(currentActivity);
        if (manager == null) {
            // A manager built here gets no title view and no saved state, so its title goes to the
            // header or the activity title and nothing is restored. The current activity must be
            // an AppCompatActivity for this cast.
            manager = collapsingToolbarUtils.createCollapsingToolbarLayout((AppCompatActivity) currentActivity, null, null);
            managers.put(currentActivity, manager);
        }
        return manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on create as well as on resume, so calls made during an activity's onCreate already
        // reach that activity's manager.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        managers.remove(activity);
    }
}
