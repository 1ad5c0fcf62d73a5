package nz.co.garlerex.android.movie.abc.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import java.util.Locale;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.alerts.AlertType;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings;
import nz.co.garlerex.android.movie.abc.ui.fragments.dialog.AlertDialogTimeoutFragment;

import org.joda.time.DateTime;

/**
 * Counts down to the order's timeout, showing the time left as m:ss, and tells the customer when
 * the order has expired.
 */
public class OrderTimeout extends CountDownTimer {

    private final FragmentManager fragmentManager;
    private final TextView timerText;
    private final Context context;
    private final boolean cancelable;

    private OrderTimeout(long millisLeft, FragmentManager fragmentManager, TextView timerText, Context context,
                         boolean cancelable) {
        // Ticks once a second.
        super(millisLeft, 1000);
        this.fragmentManager = fragmentManager;
        this.timerText = timerText;
        this.context = context;
        this.cancelable = cancelable;
    }

    /**
     * Counts down to the order's timeout, first setting one from the payment settings when the
     * order has none.
     */
    public static OrderTimeout startTimer(FragmentManager fragmentManager, OrderState orderState, PaymentSettings settings,
                                          TextView timerText, Context context, boolean cancelable) {
        // An order that already has a timeout keeps it, so reopening a screen continues the same
        // countdown.
        if (orderState.getOrderTimeoutDateTime().getValue() == null) {
            resetTimeoutValue(orderState, settings);
        }
        return resumeTimer(fragmentManager, orderState, settings, timerText, context, cancelable);
    }

    /**
     * Counts down to the order's timeout; null when the order has none yet. cancelable says
     * whether the expiry message can be dismissed with back.
     */
    public static OrderTimeout resumeTimer(FragmentManager fragmentManager, OrderState orderState, PaymentSettings settings,
                                           TextView timerText, Context context, boolean cancelable) {
        DateTime timeoutAt = orderState.getOrderTimeoutDateTime().getValue();
        if (timeoutAt == null) {
            return null;
        }
        // Clamped at zero, so an order already past its timeout finishes at once and shows the
        // expiry message.
        OrderTimeout orderTimeout = new OrderTimeout(Math.max(0, timeoutAt.getMillis() - Now.get().getMillis()),
                fragmentManager, timerText, context, cancelable);
        orderTimeout.start();
        return orderTimeout;
    }

    /**
     * Accepts null, for a timer that was never started.
     */
    public static void cancelTimer(OrderTimeout orderTimeout) {
        if (orderTimeout != null) {
            // Stops ticks and the expiry message.
            orderTimeout.cancel();
        }
    }

    /**
     * Gives the order the full time of the payment settings again, from now.
     */
    public static void resetTimeoutValue(OrderState orderState, PaymentSettings settings) {
        // E.g. 10 minutes set at 14:00 gives a timeout at 14:10. Any earlier timeout is replaced.
        orderState.getOrderTimeoutDateTime().setValue(Now.get().plusMinutes(settings.getOrderTimeoutMinutes()));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 125,900 ms is 125 s, shown as 2:05.
        long seconds = millisUntilFinished / 1000;
        timerText.setText(String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        // The last tick can come while time is still left, so 0:00 is shown before the message.
        onTick(0);
        AlertDialogTimeoutFragment.newInstance(null, context.getString(R.string.session_expired_message), cancelable,
                AlertType.BUCKET_A).show(fragmentManager, AlertType.BUCKET_A.name());
    }
}
