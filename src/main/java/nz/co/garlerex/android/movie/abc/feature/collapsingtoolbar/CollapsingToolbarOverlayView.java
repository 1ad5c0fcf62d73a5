/*
 * A white text view holding the details, aligned to the bottom and padded on every side. Its host
 * hears about size changes through the listener given to setOnSizeChangedListener.
 */
package nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.ui.views.ICollapsingToolbarOverlayView;

/**
 * Detail lines shown at the bottom of a collapsing toolbar's header.
 */
class CollapsingToolbarOverlayView extends TextView implements ICollapsingToolbarOverlayView {
    private IOnSizeChangedListener listener;

    CollapsingToolbarOverlayView(Context context, String details) {
        super(context);
        setText(details);
        setTextColor(Color.WHITE);
        setGravity(Gravity.BOTTOM);
        // 16 dp converted to pixels by display density; for a density of 2.0 the padding is 32 px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOnSizeChangedListener(IOnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size changes that happen before a listener is set are not reported.
        if (listener != null) {
            listener.onOverlaySizeChanged(w, h);
        }
    }
}
