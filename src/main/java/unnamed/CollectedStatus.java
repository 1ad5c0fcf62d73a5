package unnamed;

/**
 * Whether the food and drink of a booking has been collected.
 */
public enum CollectedStatus {
    /**
     * The only value, so a switch on this enum has a single case.
     */
    Undetermined
}
