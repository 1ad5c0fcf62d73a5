package unnamed;

/**
 * A film genre a loyalty member can choose as a preference.
 */
public class LoyaltyGenre {
    /**
     * Spelled ID, unlike the Id of other models, and a name-based reader needs this exact
     * spelling.
     */
    public String ID;
}
