package nz.co.garlerex.android.movie.abc.androidpay;

/**
 * Stands in for Android Pay, which needs Google Play services' wallet: it is never available
 * here.
 */
public class AndroidPay {

    public boolean isAllowed() {
        // Always false, so everything gated on it stays off.
        return false;
    }
}
