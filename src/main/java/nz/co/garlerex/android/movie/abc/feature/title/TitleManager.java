package nz.co.garlerex.android.movie.abc.feature.title;

import android.app.Activity;

import com.google.inject.Singleton;

/**
 * Shows the titles in the activity that hosts the screens, the wizard.
 */
@Singleton
public class TitleManager implements ITitleManager {
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void displayTitle(int titleResId) {
        // setActivity must run first; with no activity set, this throws NullPointerException.
        activity.setTitle(titleResId);
    }

    @Override
    public void displayTitle(String title) {
        activity.setTitle(title);
    }
}
