// Stand-in for the support library's RecyclerView: a vertically scrolling ViewGroup that creates
// and binds one ViewHolder per adapter item (no recycling), follows the adapter's notifications,
// stacks the items in the LayoutManager's columns, leaving the room above them that the item
// decorations ask for, and lets the decorations draw under the items.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;

    final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final State mState = new State();
    private Adapter mAdapter;
    private LayoutManager mLayout = new LinearLayoutManager(null);
    private int mContentHeight;
    private float mLastY;
    private boolean mDragging;

    public RecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        layout.mRecyclerView = this;
        requestLayout();
    }

    public Adapter getAdapter() { return mAdapter; }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        removeAllViews();
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
            dataSetChanged();
        }
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mDecorations.add(decoration);
        setWillNotDraw(false);
        requestLayout();
    }

    public int getChildAdapterPosition(View child) { return indexOfChild(child); }

    @Override
    public void onDraw(Canvas c) {
        for (ItemDecoration decoration : mDecorations) {
            decoration.onDraw(c, this, mState);
        }
    }

    void dataSetChanged() {
        int count = mAdapter.getItemCount();
        while (mHolders.size() > count) {
            removeHolder(mHolders.size() - 1);
        }
        for (int i = 0; i < count; i++) {
            bind(i);
        }
    }

    /** Binds the item at position to its holder, creating a new holder if its view type changed. */
    void bind(int position) {
        int type = mAdapter.getItemViewType(position);
        if (position < mHolders.size() && mHolders.get(position).mItemViewType != type) {
            removeHolder(position);
        }
        if (position >= mHolders.size() || mHolders.get(position).mItemViewType != type) {
            ViewHolder holder = mAdapter.onCreateViewHolder(this, type);
            holder.mItemViewType = type;
            holder.mOwner = this;
            mHolders.add(position, holder);
            addView(holder.itemView, position);
        }
        mAdapter.onBindViewHolder(mHolders.get(position), position);
    }

    private void removeHolder(int position) {
        mHolders.remove(position).mOwner = null;
        removeViewAt(position);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return mLayout.generateLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) { return mLayout.generateLayoutParams(getContext(), attrs); }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) { return mLayout.generateLayoutParams(p); }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return mLayout.checkLayoutParams(p); }

    /** Measures the children, placing them too when layout is set; returns the content height. */
    private int arrange(int width, boolean layout) {
        int spans = mLayout.mSpanCount;
        int inner = width - getPaddingLeft() - getPaddingRight();
        int[] bottoms = new int[spans];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            boolean full = spans == 1 || lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && ((StaggeredGridLayoutManager.LayoutParams) lp).mFullSpan;
            int column = 0;
            for (int c = 1; c < spans; c++) {
                if (full ? bottoms[c] > bottoms[column] : bottoms[c] < bottoms[column]) {
                    column = c;
                }
            }
            Rect insets = new Rect();
            // All decorations write into one Rect that is never reset between them, so later ones
            // see and can overwrite earlier offsets; the support RecyclerView clears it for each
            // decoration and adds up the results.
            for (ItemDecoration decoration : mDecorations) {
                decoration.getItemOffsets(insets, child, this, mState);
            }
            // Only the top offset is applied, and left, right and bottom are ignored; the support
            // RecyclerView insets the item on all four sides.
            int top = bottoms[column] + insets.top;
            int span = full ? inner : inner / spans;
            if (layout) {
                int left = getPaddingLeft() + (full ? 0 : column * span) + lp.leftMargin;
                int y = getPaddingTop() + top + lp.topMargin;
                child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            } else {
                child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(span, MeasureSpec.EXACTLY), lp.leftMargin + lp.rightMargin, lp.width),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), lp.topMargin + lp.bottomMargin, lp.height));
            }
            int bottom = top + lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            if (full) {
                Arrays.fill(bottoms, bottom);
            } else {
                bottoms[column] = bottom;
            }
        }
        return Arrays.stream(bottoms).max().getAsInt() + getPaddingTop() + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mContentHeight = arrange(width, false);
        setMeasuredDimension(width, resolveSize(mContentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l, true);
        scrollTo(0, mLayout.mPendingScrollY >= 0 ? mLayout.mPendingScrollY : getScrollY());
        mLayout.mPendingScrollY = -1;
    }

    // The support RecyclerView ignores scrollTo and only logs a warning, whereas this stub scrolls
    // the whole view, clamped to the content height.
    @Override
    public void scrollTo(int x, int y) { super.scrollTo(0, Math.max(0, Math.min(y, mContentHeight - getHeight()))); }

    @Override
    protected int computeVerticalScrollRange() { return mContentHeight; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = e.getY();
            mDragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(e.getY() - mLastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The content moves only with the finger's travel, with no fling after release, unlike the
        // support RecyclerView.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, Math.round(mLastY - e.getY()));
        }
        mLastY = e.getY();
        return true;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;
        private boolean mHasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) { return 0; }

        public long getItemId(int position) { return NO_ID; }

        /**
         * The support adapter throws IllegalStateException if this changes while observers are
         * registered; this stub has no such check, and binding here does not depend on stable ids.
         */
        public void setHasStableIds(boolean hasStableIds) { mHasStableIds = hasStableIds; }

        public final boolean hasStableIds() { return mHasStableIds; }

        /**
         * This rebinds every item at once, whereas the support RecyclerView marks the data stale
         * and rebinds in its next layout pass.
         */
        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.dataSetChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.bind(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mItemViewType;
        RecyclerView mOwner;

        public ViewHolder(View itemView) { this.itemView = itemView; }

        public final int getItemViewType() { return mItemViewType; }

        public final int getAdapterPosition() { return mOwner == null ? NO_POSITION : mOwner.mHolders.indexOf(this); }
    }

    /** Adds room above items and draws in it. */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) { }

        public void onDraw(Canvas c, RecyclerView parent, State state) { }
    }

    public static class State {
    }

    /** Decides the columns and the item layout params; keeps the scroll position across restores. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        int mSpanCount = 1;
        int mPendingScrollY = -1;

        ViewGroup.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) { return new MarginLayoutParams(context, attrs); }

        ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
            return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
        }

        boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof MarginLayoutParams; }

        public Parcelable onSaveInstanceState() {
            Bundle state = new Bundle();
            state.putInt("scrollY", mRecyclerView == null ? 0 : mRecyclerView.getScrollY());
            return state;
        }

        public void onRestoreInstanceState(Parcelable state) {
            mPendingScrollY = ((Bundle) state).getInt("scrollY");
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }
}
