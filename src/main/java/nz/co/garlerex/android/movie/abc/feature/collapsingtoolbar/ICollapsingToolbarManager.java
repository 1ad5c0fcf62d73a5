/*
 * Declares what a collapsing toolbar controller offers to screens: access to its overlay view,
 * saving its state into a Bundle, the title and title-view visibility, the scroll mode, loading a
 * background image, and a thumbs up/down view for a film. Because it extends the overlay view's
 * size-change listener, every implementation also receives that view's size changes. Screens take
 * part through ICollapsingToolbarFragment, which is passed to the resume and pause hooks. The
 * provider interface yields the manager for the current activity.
 */
package nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.ui.views.ICollapsingToolbarOverlayView;

public interface ICollapsingToolbarManager extends ICollapsingToolbarOverlayView.IOnSizeChangedListener {

    ICollapsingToolbarOverlayView getOverlayView();

    void setOverlayView(ICollapsingToolbarOverlayView overlayView);

    Bundle saveState(Bundle outState);

    Context getContext();

    String getTitle();

    void setTitle(String title);

    void setToolbarScrollMode(ToolbarScrollMode scrollMode);

    void populateCollapsingToolbarBackgroundImage(String imageUrl, int placeholderResId, boolean forceTransparentOverlay);

    void handleOnResume(ICollapsingToolbarFragment fragment);

    void handleOnPause(ICollapsingToolbarFragment fragment);

    void showThumbsUpDownView(Film film);

    void removeThumbsUpDownView();

    TextView getToolbarTitleTextView();

    void setToolbarTitleTextViewVisibility(boolean visible);

    /**
     * A screen under the collapsing toolbar: how the toolbar scrolls with it.
     */
    interface ICollapsingToolbarFragment {
        ToolbarScrollMode getToolbarScrollMode();

        boolean saveScrollStateOnPause();

        boolean restoreScrollStateOnResume();
    }

    interface ICollapsingToolbarManagerProvider {
        ICollapsingToolbarManager getCollapsingToolbarManagerForCurrentActivity();
    }
}
