// Stand-in for the support library's SwipeRefreshLayout: a FrameLayout around one scrolling view;
// pulling down while that view is at its top starts a refresh, shown by a spinner on top.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private static final int PULL_DISTANCE_DP = 64;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar mSpinner;
    private OnRefreshListener mListener;
    private float mDownY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpinner = new ProgressBar(context);
        mSpinner.setVisibility(GONE);
        mSpinner.setElevation(getResources().getDisplayMetrics().density * 6); // drawn above the content
        addView(mSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) { mListener = listener; }

    public void setRefreshing(boolean refreshing) { mSpinner.setVisibility(refreshing ? VISIBLE : GONE); }

    public boolean isRefreshing() { return mSpinner.getVisibility() == VISIBLE; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && isEnabled() && !isRefreshing()
                && e.getY() - mDownY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density && contentAtTop()) {
            // The refresh fires mid-move once the pull passes 64 dp, and the gesture is never
            // intercepted; the support layout intercepts the pull and fires on release past that
            // distance.
            setRefreshing(true);
            if (mListener != null) {
                mListener.onRefresh();
            }
        }
        return false;
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mSpinner && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }
}
