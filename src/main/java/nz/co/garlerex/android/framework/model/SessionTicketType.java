package nz.co.garlerex.android.framework.model;

/**
 * A ticket type on sale for a session, as the server sends it. DiscountedPriceInCents is set once
 * the server has applied a discount to the order.
 */
public class SessionTicketType {
    public String TicketTypeCode;
    public String Description;
    public int PriceInCents;
    public Integer DiscountedPriceInCents;
    public int BookingFeeInCents;
    public Double LoyaltyPointsCost;

    /**
     * The price the user pays: the discounted price when there is one.
     */
    public int getUserPriceInCents() {
        // A discounted price of 0 is kept, so a free ticket gives 0 rather than PriceInCents. The
        // booking fee is never added.
        return DiscountedPriceInCents != null ? DiscountedPriceInCents : PriceInCents;
    }
}
