// Stand-in for the design library's AppBarLayout: a vertical LinearLayout. With no scrolling
// CoordinatorLayout its offset stays 0, which listeners are told whenever it is laid out anew.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> mListeners = new ArrayList<>();

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) { mListeners.add(listener); }

    /** How far the children could scroll away: each down to its minimum height. */
    public int getTotalScrollRange() {
        // Counts every child, where the library counts only leading children with scroll flags.
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            range += child.getHeight() - child.getMinimumHeight();
        }
        return range;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            for (OnOffsetChangedListener listener : mListeners) {
                listener.onOffsetChanged(this, 0);
            }
        }
    }
}
