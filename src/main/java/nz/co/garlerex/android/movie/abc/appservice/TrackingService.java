package nz.co.garlerex.android.movie.abc.appservice;

import unnamed.Logger;

/**
 * Records the steps of the purchase flow in the app's log.
 */
public class TrackingService {

    /**
     * Writes one fixed line through Logger and takes no details of the purchase.
     */
    public void trackPurchaseSucceeded() {
        Logger.log("Tracking: purchase succeeded");
    }
}
