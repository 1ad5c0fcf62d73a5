package nz.co.garlerex.android.movie.mobileApi.models;

/**
 * A food and drink line of a mobile API booking; DeliveryOption 1 is delivery to the seat, 2 pickup.
 */
public class BookingConcession {
    /**
     * Field names are the JSON keys.
     */
    private String Description;
    private int PriceInCents;
    private int Quantity;
    private String UserComment;
    /**
     * A missing option reads as 0, which is neither delivery nor pickup.
     */
    private int DeliveryOption;

    public String getDescription() {
        return Description;
    }

    public int getPriceInCents() {
        return PriceInCents;
    }

    public int getQuantity() {
        return Quantity;
    }

    public String getUserComment() {
        return UserComment;
    }

    public int getDeliveryOption() {
        return DeliveryOption;
    }
}
