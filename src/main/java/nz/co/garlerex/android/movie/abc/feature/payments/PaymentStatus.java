package nz.co.garlerex.android.movie.abc.feature.payments;

/**
 * Told how a payment goes: started, stopped, failed (with a message) or succeeded.
 */
public interface PaymentStatus {

    void commitChanges();

    void onPaymentStarted();

    void onPaymentStarted(int message);

    void onPaymentStopped();

    void onPaymentFailed();

    /**
     * message is a string resource id, as with volley_network_error; args fill it in.
     */
    void onPaymentFailed(int message, Object... args);

    void onPaymentFailed(String message);

    void onPaymentSuccess();
}
