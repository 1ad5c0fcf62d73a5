/*
 * Swaps the content of the activity's footer container for the view the given footer inflates,
 * then lets the footer set itself up.
 */
package nz.co.garlerex.android.movie.abc.feature.footer;

import android.app.Activity;
import android.view.ViewGroup;

import nz.co.garlerex.android.movie.abc.R;

/**
 * Replaces the content of the activity's footer (id footer_container) with the screen's.
 */
public class FooterActivityManager implements IFooterActivityManager {

    @Override
    public void displayFooter(Activity activity, IFooter footer) {
        final ViewGroup container = (ViewGroup) activity.findViewById(R.id.footer_container);
        container.removeAllViews();
        container.addView(footer.getFooterContent(activity.getLayoutInflater()));
        // Called after the content is attached, so the footer can work with its views inside the
        // container.
        footer.onCreateFooter(container);
    }
}
