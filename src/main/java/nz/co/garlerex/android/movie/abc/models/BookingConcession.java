package nz.co.garlerex.android.movie.abc.models;

import java.util.Set;

import unnamed.CollectedStatus;

/**
 * One food and drink line of a booking. deliveryOption is 1 for delivery to the seat and 2 for
 * pickup at the counter.
 */
public class BookingConcession {
    public String itemId;
    public String description;
    public String summary;
    public String comment;
    public String purchaseType;
    public int quantityBooked;
    public int priceInCents;
    public int costInCents;
    /**
     * Booking.groupConcessions treats every value but 1 as pickup.
     */
    public int deliveryOption;
    public Set<DeliverySeat> deliverySeats;
    public CollectedStatus collectedStatus;
}
