package unnamed;

/**
 * An item that can be chosen in place of its parent sale item, or within a package item.
 * Alternates sort by description.
 */
public class AlternateItem extends ExtendedConcessionItem implements Comparable<AlternateItem> {
    public ExtendedConcessionItem ParentSaleItem;

    @Override
    public int compareTo(AlternateItem other) {
        // Throws NullPointerException when either Description is null. The ordering is
        // case-sensitive.
        return Description.compareTo(other.Description);
    }
}
