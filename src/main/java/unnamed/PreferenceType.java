package unnamed;

/**
 * A kind of preference a loyalty member can set.
 */
public class PreferenceType {
    /**
     * The only member: the identifier of this kind of preference.
     */
    public String ID;
}
