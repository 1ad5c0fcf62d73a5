package unnamed;

/**
 * The customer's comment for delivering the order to the seat.
 */
public class InSeatOrderDeliveryInfo {
    /**
     * Null until set, since nothing here gives it a default.
     */
    public String Comment;
}
