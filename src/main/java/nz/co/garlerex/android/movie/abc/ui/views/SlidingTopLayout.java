/*
 * Arranges a top panel and the content below it in a vertical column. setExpanded shows or hides
 * the panel and tells the one optional listener about each real change of state. The panel is
 * hidden once inflation finishes, which matches the starting state of collapsed.
 */
package nz.co.garlerex.android.movie.abc.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A panel (the first child) that slides in above the content (the second child) when expanded.
 * It starts collapsed.
 */
public class SlidingTopLayout extends LinearLayout {

    public interface OnStateListener {
        void onStateChanged(boolean expanded);
    }

    private OnStateListener onStateListener;
    private boolean expanded;

    public SlidingTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least one child from the layout. Hiding it here makes the view match the
        // expanded flag's starting value of false.
        getChildAt(0).setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        // Setting the state it already has does nothing and calls no listener, so listeners hear
        // only real changes.
        if (this.expanded != expanded) {
            this.expanded = expanded;
            getChildAt(0).setVisibility(expanded ? VISIBLE : GONE);
            if (onStateListener != null) {
                onStateListener.onStateChanged(expanded);
            }
        }
    }

    public void setOnStateListener(OnStateListener onStateListener) {
        this.onStateListener = onStateListener;
    }
}
