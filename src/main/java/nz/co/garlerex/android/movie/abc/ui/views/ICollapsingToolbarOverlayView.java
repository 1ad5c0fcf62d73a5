package nz.co.garlerex.android.movie.abc.ui.views;

import android.view.View;

/**
 * A view laid over a collapsing toolbar's background image, which reports its size changes.
 */
public interface ICollapsingToolbarOverlayView {

    interface IOnSizeChangedListener {
        /**
         * Called with the overlay's new width and height.
         */
        void onOverlaySizeChanged(int width, int height);
    }

    /**
     * The view itself, to lay over the image.
     */
    View getView();

    void setOnSizeChangedListener(IOnSizeChangedListener listener);
}
