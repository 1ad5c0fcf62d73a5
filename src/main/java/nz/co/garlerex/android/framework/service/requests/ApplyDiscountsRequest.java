package nz.co.garlerex.android.framework.service.requests;

import unnamed.TicketDiscount;

/**
 * Applies discounts to the tickets of the order of a user session.
 */
public class ApplyDiscountsRequest {
    public String UserSessionId;
    /**
     * Each discount applies to the order named by UserSessionId.
     */
    public TicketDiscount[] TicketDiscounts;
    public boolean ReturnOrder;
}
