package nz.co.garlerex.android.movie.abc.androidpay;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.TextView;

/**
 * Stands in for the order summary's Android Pay button. Its callers run it only while
 * AndroidPay.isAllowed(), which is never, so it has nothing to show.
 */
public class OrderSummaryPageAndroidPayPresenter {

    /**
     * Every lifecycle call is empty, so calling them in any order has no effect.
     */
    public void onCreate(Context context) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Adds nothing to the fragment; the error text, setup view and container are left as they are.
     */
    public void onCreateView(Fragment fragment, Activity activity, TextView errorTextView,
                             SetupAndroidPayClickableView setupView, int buyButtonContainerId) {
    }
}
