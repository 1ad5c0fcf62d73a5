package unnamed;

/**
 * A named tab of the concession menu and its items.
 */
public class ConcessionTab {
    public String Name;
    /**
     * May be null, so check it before iterating.
     */
    public ExtendedConcessionItem[] ConcessionItems;
}
