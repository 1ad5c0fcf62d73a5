package nz.co.garlerex.android.movie.mobileApi.models;

/**
 * The tickets of one type in a mobile API booking session.
 */
public class BookingTicket {
    private String Description;
    /**
     * Price in whole cents: 1250 means 12.50. It is kept as an int to avoid rounding.
     */
    private int PriceInCents;
    private double LoyaltyPointsCost;
    private int Quantity;

    public String getDescription() {
        return Description;
    }

    public int getPriceInCents() {
        return PriceInCents;
    }

    public double getLoyaltyPointsCost() {
        return LoyaltyPointsCost;
    }

    public int getQuantity() {
        return Quantity;
    }
}
