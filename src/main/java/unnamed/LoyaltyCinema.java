package unnamed;

/**
 * A cinema a loyalty member can choose as a preference.
 */
public class LoyaltyCinema {
}
