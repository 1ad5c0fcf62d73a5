package unnamed;

/**
 * An app to launch to complete an external payment.
 */
public class LaunchData {
}
