package nz.co.garlerex.android.movie.abc.interfaces;

import android.view.ViewGroup;

/**
 * An activity with a collapsing header over its concession content.
 */
public interface IConcessionsCollapsingToolbarActivity {
    /**
     * True while the collapsing header is fully open.
     */
    boolean isFlexibleSpaceExpanded();

    ViewGroup getRootView();
}
