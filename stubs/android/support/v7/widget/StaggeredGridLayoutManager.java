// Stand-in for the support library's StaggeredGridLayoutManager: spanCount vertical columns, each
// item going to the shortest one; full-span items take the whole width below all columns.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    /**
     * The orientation is ignored, unlike the library's class, which can also lay out horizontally.
     */
    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = spanCount;
    }

    @Override
    ViewGroup.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) { return new LayoutParams(context, attrs); }

    @Override
    ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) { return new LayoutParams(super.generateLayoutParams(p)); }

    @Override
    boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams; }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        boolean mFullSpan;

        public LayoutParams(Context context, AttributeSet attrs) { super(context, attrs); }

        LayoutParams(ViewGroup.LayoutParams source) { super((ViewGroup.MarginLayoutParams) source); }

        public void setFullSpan(boolean fullSpan) { mFullSpan = fullSpan; }
    }
}
