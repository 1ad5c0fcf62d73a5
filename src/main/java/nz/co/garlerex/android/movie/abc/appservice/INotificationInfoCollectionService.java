package nz.co.garlerex.android.movie.abc.appservice;

import unnamed.NotificationInfo;

/**
 * Gathers where the customer wants to hear that a pickup order is ready.
 */
public interface INotificationInfoCollectionService {

    /**
     * Builds a new NotificationInfo on each call from what the customer has entered.
     */
    NotificationInfo CollectNotificationInfo();
}
