package nz.co.garlerex.android.movie.abc.ui.fragments.wizard;

import android.view.View;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout;

/**
 * The order timer of a screen: the text view (id order_timer) OrderTimeout counts down in, shown
 * while a timer runs.
 */
public class OrderTimerViewHelper {
    private final TextView timerTextView;
    private final boolean keepSpaceWhenStopped;

    public OrderTimerViewHelper(View view) {
        this(view, false);
    }

    /**
     * @param keepSpaceWhenStopped whether a stopped timer keeps its place, for screens laid out
     *                             around the timer
     */
    public OrderTimerViewHelper(View view, boolean keepSpaceWhenStopped) {
        // The view must contain order_timer, because the other methods use this field without a
        // check.
        this.timerTextView = (TextView) view.findViewById(R.id.order_timer);
        this.keepSpaceWhenStopped = keepSpaceWhenStopped;
    }

    public TextView getTimerTextView() {
        return timerTextView;
    }

    /**
     * @param orderTimeout the running timer, or null when none runs
     */
    public void refreshState(OrderTimeout orderTimeout) {
        // Running shows the timer. When stopped, INVISIBLE keeps its space and GONE gives that
        // space up.
        timerTextView.setVisibility(orderTimeout != null ? View.VISIBLE : keepSpaceWhenStopped ? View.INVISIBLE : View.GONE);
    }

    /**
     * Tells the listener the timer's size once it has been laid out.
     */
    public void getSize(final OnTimerSizeMeasuredListener listener) {
        // Posted so it runs after the pending layout pass. Read straight away, the width and
        // height could still be 0.
        timerTextView.post(new Runnable() {
            @Override
            public void run() {
                listener.onTimerSizeMeasured(timerTextView.getWidth(), timerTextView.getHeight());
            }
        });
    }

    public interface OnTimerSizeMeasuredListener {
        void onTimerSizeMeasured(int width, int height);
    }
}
