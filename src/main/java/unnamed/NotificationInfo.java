package unnamed;

/**
 * Where the customer is told that the order is ready, sent with the order.
 */
public class NotificationInfo {
    /**
     * Either field may be null, since nothing here requires one of them.
     */
    public String Email;
    public String PhoneNumber;
}
