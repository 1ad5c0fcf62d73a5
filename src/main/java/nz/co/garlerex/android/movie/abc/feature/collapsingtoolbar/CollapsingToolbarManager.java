/*
 * Keeps one activity's toolbar in step with what its screens ask for. The header is looked up
 * once, at construction. Without a header, the overlay, scroll mode and rating calls do nothing,
 * and the title falls back to the title view or the activity. saveState writes the title and
 * scroll mode to a Bundle and the constructor reads them back, so a recreated activity shows the
 * same toolbar. The overlay reports its size back through onOverlaySizeChanged, which sets the
 * header's minimum height.
 */
package nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.databinding.RatingViewBinding;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.ui.views.ICollapsingToolbarOverlayView;

/**
 * Runs an activity's collapsing toolbar: its header (id collapsing_toolbar_layout) with the
 * background image (id headerImageView) and the overlay, and the title. In an activity without a
 * header only the title shows, in the title view or else as the activity's title.
 */
public class CollapsingToolbarManager implements ICollapsingToolbarManager {
    /**
     * Bundle keys shared by saveState and the constructor; renaming one loses any state saved
     * under the old key.
     */
    private static final String KEY_TITLE = "collapsing_toolbar_title";
    private static final String KEY_SCROLL_MODE = "collapsing_toolbar_scroll_mode";

    private final AppCompatActivity activity;
    private final TextView toolbarTitleTextView;
    /**
     * Null in layouts without the header view. Every use checks for it except
     * onOverlaySizeChanged, and the overlay listener is only registered while a header exists.
     */
    private final CollapsingToolbarLayout header;
    private ICollapsingToolbarOverlayView overlayView;
    private RatingViewBinding thumbsUpDownView;
    private String title;

    public CollapsingToolbarManager(AppCompatActivity activity, TextView toolbarTitleTextView, Bundle savedState) {
        this.activity = activity;
        this.toolbarTitleTextView = toolbarTitleTextView;
        this.header = activity.findViewById(R.id.collapsing_toolbar_layout);
        if (savedState != null) {
            setTitle(savedState.getString(KEY_TITLE));
            // A saved state without a scroll mode falls back to Fixed, which hides the header.
            setToolbarScrollMode(ToolbarScrollMode.valueOf(savedState.getString(KEY_SCROLL_MODE, ToolbarScrollMode.Fixed.name())));
        }
    }

    @Override
    public ICollapsingToolbarOverlayView getOverlayView() {
        return overlayView;
    }

    /**
     * Replaces the overlay in the header; null just removes it.
     */
    @Override
    public void setOverlayView(ICollapsingToolbarOverlayView overlayView) {
        if (header != null) {
            if (this.overlayView != null) {
                // The old overlay is taken out first, so replacing it does not leave the previous
                // one in the header.
                header.removeView(this.overlayView.getView());
            }
            if (overlayView != null) {
                header.addView(overlayView.getView());
                overlayView.setOnSizeChangedListener(this);
            }
        }
        this.overlayView = overlayView;
    }

    @Override
    public Bundle saveState(Bundle outState) {
        outState.putString(KEY_TITLE, title);
        // The mode is read back from the header's visibility rather than stored. A visible header
        // saves as Collapsing_Show_Expanded, and a missing or hidden one saves as Fixed.
        outState.putString(KEY_SCROLL_MODE, header != null && header.getVisibility() == View.VISIBLE
                ? ToolbarScrollMode.Collapsing_Show_Expanded.name() : ToolbarScrollMode.Fixed.name());
        return outState;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        if (toolbarTitleTextView != null) {
            toolbarTitleTextView.setText(title);
        } else if (header != null) {
            header.setTitle(title);
        } else {
            activity.setTitle(title);
        }
    }

    @Override
    public void setToolbarScrollMode(ToolbarScrollMode scrollMode) {
        if (header != null) {
            // Only Collapsing_Show_Expanded shows the header; Fixed takes it out of layout with
            // GONE.
            header.setVisibility(scrollMode == ToolbarScrollMode.Collapsing_Show_Expanded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Darkens the overlay for legible text, unless asked to keep it transparent.
     */
    @Override
    public void populateCollapsingToolbarBackgroundImage(String imageUrl, int placeholderResId, boolean forceTransparentOverlay) {
        ImageView image = activity.findViewById(R.id.headerImageView);
        if (image != null) {
            Injection.getInjector().getInstance(Picasso.class).load(imageUrl).placeholder(placeholderResId).error(placeholderResId).into(image);
        }
        if (overlayView != null) {
            overlayView.getView().setBackgroundColor(forceTransparentOverlay ? Color.TRANSPARENT : 0x66000000);
        }
    }

    @Override
    public void handleOnResume(ICollapsingToolbarFragment fragment) {
        setToolbarScrollMode(fragment.getToolbarScrollMode());
    }

    @Override
    public void handleOnPause(ICollapsingToolbarFragment fragment) {
        // Leaving a screen hides the header, so the next screen starts from a plain toolbar until
        // its own resume sets a mode.
        setToolbarScrollMode(ToolbarScrollMode.Fixed);
    }

    @Override
    public void showThumbsUpDownView(Film film) {
        // Removing first keeps at most one rating view in the header, even when this is called
        // repeatedly.
        removeThumbsUpDownView();
        if (header != null) {
            // Inflated straight into the header with attach set to true, so the binding's root
            // becomes a child of it.
            thumbsUpDownView = RatingViewBinding.inflate(activity.getLayoutInflater(), header, true);
            thumbsUpDownView.setFilm(film);
        }
    }

    @Override
    public void removeThumbsUpDownView() {
        if (thumbsUpDownView != null) {
            ((ViewGroup) thumbsUpDownView.getRoot().getParent()).removeView(thumbsUpDownView.getRoot());
            thumbsUpDownView = null;
        }
    }

    @Override
    public TextView getToolbarTitleTextView() {
        return toolbarTitleTextView;
    }

    @Override
    public void setToolbarTitleTextViewVisibility(boolean visible) {
        toolbarTitleTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The header keeps room for the whole overlay.
     */
    @Override
    public void onOverlaySizeChanged(int width, int height) {
        header.setMinimumHeight(height);
    }
}
