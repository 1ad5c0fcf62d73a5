// Stand-in for the design library's Snackbar: a dark bar with the message and an optional action,
// added at the bottom of the view's content frame and removed once its duration has passed.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup mParent;
    private final LinearLayout mView;
    private final int mDuration;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        mParent = parent;
        mDuration = duration;
        mView = new LinearLayout(parent.getContext());
        mView.setBackgroundColor(0xFF323232);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
        mView.setPadding(padding, padding / 2, padding, padding / 2);
        TextView message = new TextView(parent.getContext());
        message.setTextColor(Color.WHITE);
        message.setText(text);
        mView.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /** Shows the bar in the view's content frame, or else in the outermost FrameLayout above it. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = null;
        View v = view;
        while (v != null) {
            // Only FrameLayouts count here. The design library also accepts the first
            // CoordinatorLayout and throws IllegalArgumentException when nothing fits, whereas
            // here a null parent reaches the constructor.
            if (v instanceof FrameLayout) {
                parent = (ViewGroup) v;
                if (v.getId() == android.R.id.content) {
                    break;
                }
            }
            ViewParent next = v.getParent();
            v = next instanceof View ? (View) next : null;
        }
        return new Snackbar(parent, text, duration);
    }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        Button action = new Button(mView.getContext(), null, android.R.attr.borderlessButtonStyle);
        action.setTextColor(0xFF80CBC4);
        action.setText(text);
        action.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        mView.addView(action);
        return this;
    }

    public void show() {
        // The bar is added at once, so several can pile up; the design library queues snackbars so
        // that one shows at a time.
        mParent.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (mDuration != LENGTH_INDEFINITE) {
            mView.postDelayed(this::dismiss, mDuration == LENGTH_SHORT ? 1500 : mDuration == LENGTH_LONG ? 2750 : mDuration);
        }
    }

    public void dismiss() { mParent.removeView(mView); }
}
