package nz.co.garlerex.android.framework.service.requests;

import unnamed.InSeatOrderDeliveryInfo;
import unnamed.OrderItemModel;

/**
 * Adds food and drink to the order of a user session, or replaces what it has.
 */
public class AddConcessionsRequest {
    public String UserSessionId;
    public String CinemaId;
    public String SessionId;
    public OrderItemModel[] Concessions;
    public InSeatOrderDeliveryInfo InSeatOrderDeliveryInfo;
    /**
     * When false, Concessions are added to what the order already has; when true, they replace it.
     */
    public boolean ReplaceExistingConcessions;
    public boolean ReturnOrder;
}
