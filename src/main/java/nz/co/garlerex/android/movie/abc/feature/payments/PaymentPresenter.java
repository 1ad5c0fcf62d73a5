package nz.co.garlerex.android.movie.abc.feature.payments;

import com.google.inject.Singleton;

/**
 * Holds the screen that is told how the order's payment goes.
 */
@Singleton
public class PaymentPresenter {
    private PaymentStatus paymentStatus;

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
}
