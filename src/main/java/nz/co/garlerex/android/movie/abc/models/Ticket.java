package nz.co.garlerex.android.movie.abc.models;

/**
 * The tickets of one ticket type in a booking.
 */
public class Ticket {
    public String ticketTypeCode;
    public String description;
    public String Barcode;
    public int ticketCount;
    /**
     * Whole cents, so 1250 stands for 12.50.
     */
    public int priceInCents;
    public int undiscountedPriceInCents;
    public double loyaltyPointsCost;
}
