package nz.co.garlerex.android.movie.abc.analytics;

/**
 * Records the steps of a purchase.
 */
public interface IPurchaseFlowAnalyticsHelper {

    void trackPurchaseSucceeded();

    /**
     * Records that the purchase was paid with the given express payment type.
     */
    void trackExpressPayment(ExpressPaymentType type);
}
