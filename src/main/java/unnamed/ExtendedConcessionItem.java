package unnamed;

import java.util.Objects;

/**
 * A concession item with what it is made of: package items, modifier groups, or alternate items
 * chosen in its place. Its type follows from which of these it has.
 */
public class ExtendedConcessionItem extends ConcessionItem {
    public String HeadOfficeItemCode;
    public Integer RecognitionId;
    public Integer RecognitionSequenceNumber;
    public PackageItem[] PackageChildItems;
    public ModifierGroup[] ModifierGroups;
    public AlternateItem[] AlternateItems;

    @Override
    public ConcessionType getType() {
        // The order matters. Alternates make the item PARENT even when it also has modifiers or
        // package items, and modifiers win over packages.
        if (isAlternateParent()) {
            return ConcessionType.PARENT;
        }
        if (ModifierGroups != null && ModifierGroups.length > 0) {
            return ConcessionType.MODIFIER;
        }
        if (PackageChildItems == null || PackageChildItems.length == 0) {
            return ConcessionType.SIMPLE;
        }
        // A package where nothing can be chosen is a simple package.
        for (PackageItem item : PackageChildItems) {
            if (item.AlternateItems != null && item.AlternateItems.length > 0) {
                return ConcessionType.PACKAGE;
            }
        }
        return ConcessionType.PACKAGE_SIMPLE;
    }

    /**
     * True when alternate items are chosen in place of this item.
     */
    public boolean isAlternateParent() {
        return AlternateItems != null && AlternateItems.length > 0;
    }

    /**
     * The cheapest alternate item's price; a missing price counts as zero. Only for alternate
     * parents.
     */
    public int getLowestAlternatePrice() {
        // An empty array leaves Integer.MAX_VALUE, and a null array throws NullPointerException.
        int lowest = Integer.MAX_VALUE;
        for (AlternateItem item : AlternateItems) {
            // Prices of 350, null and 500 give 0.
            lowest = Math.min(lowest, item.PriceInCents != null ? item.PriceInCents : 0);
        }
        return lowest;
    }

    /**
     * True when every alternate item has the same price, or there are none.
     */
    public boolean isChildrenHaveSamePrice() {
        // Compares against the first alternate's price, so a null first price matches only other
        // null prices.
        return !isAlternateParent() || allAlternatesPriced(AlternateItems[0].PriceInCents);
    }

    /**
     * True when every alternate item costs what this item costs, or there are none.
     */
    public boolean isChildrenParentSamePrice() {
        // Objects.equals treats two null prices as equal, so a null parent price matches null
        // alternate prices.
        return allAlternatesPriced(PriceInCents);
    }

    private boolean allAlternatesPriced(Integer priceInCents) {
        if (AlternateItems != null) {
            for (AlternateItem item : AlternateItems) {
                if (!Objects.equals(item.PriceInCents, priceInCents)) {
                    return false;
                }
            }
        }
        return true;
    }
}
