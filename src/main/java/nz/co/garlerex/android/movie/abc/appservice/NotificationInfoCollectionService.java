/*
 * Copies the customer email and phone number from the shared OrderState into a NotificationInfo on
 * request.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;

import unnamed.NotificationInfo;

/**
 * Takes the contact details the customer entered for the current order.
 */
public class NotificationInfoCollectionService implements INotificationInfoCollectionService {

    private final OrderState orderState;

    @Inject
    public NotificationInfoCollectionService(OrderState orderState) {
        this.orderState = orderState;
    }

    @Override
    public NotificationInfo CollectNotificationInfo() {
        // A new object on each call, filled with the values OrderState holds at that moment rather
        // than linked to later edits.
        NotificationInfo notificationInfo = new NotificationInfo();
        notificationInfo.Email = orderState.getCustomerEmail().getValue();
        notificationInfo.PhoneNumber = orderState.getCustomerPhoneNumber().getValue();
        return notificationInfo;
    }
}
