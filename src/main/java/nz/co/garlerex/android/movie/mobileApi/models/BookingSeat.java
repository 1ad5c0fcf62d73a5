/*
 * Holds one booked seat, with its row and number as text and a flag for whether food can be
 * delivered to it.
 */
package nz.co.garlerex.android.movie.mobileApi.models;

/**
 * A booked seat: row and seat number.
 */
public class BookingSeat {
    private String Row;
    private String Number;
    /**
     * Null when the key is missing, so unboxing it without a check throws.
     */
    private Boolean IsDeliverable;

    public String getRow() {
        return Row;
    }

    public String getNumber() {
        return Number;
    }

    public Boolean getIsDeliverable() {
        return IsDeliverable;
    }
}
