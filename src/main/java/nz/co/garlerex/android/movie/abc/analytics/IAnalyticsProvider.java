package nz.co.garlerex.android.movie.abc.analytics;

/**
 * An activity that records its purchase flow.
 */
public interface IAnalyticsProvider {

    /**
     * Null when nothing is recorded.
     */
    IPurchaseFlowAnalyticsHelper providePurchaseFlowAnalytics();
}
