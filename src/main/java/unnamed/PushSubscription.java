package unnamed;

/**
 * A member's push notification registration; an empty token unsubscribes.
 */
public class PushSubscription {
    public String DeviceToken;

    public PushSubscription(String deviceToken) {
        // Stored exactly as given, with no trimming; an empty token unsubscribes.
        DeviceToken = deviceToken;
    }
}
