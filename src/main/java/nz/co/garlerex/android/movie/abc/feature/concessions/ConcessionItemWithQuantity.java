/*
 * Pairs a concession item with a changeable quantity and sorts such pairs by the item's
 * description, ignoring case: "cola" sorts before "Popcorn" because "cola" < "popcorn".
 */
package nz.co.garlerex.android.movie.abc.feature.concessions;

import unnamed.ConcessionItem;

public class ConcessionItemWithQuantity implements Comparable<ConcessionItemWithQuantity> {
    public final ConcessionItem concessionItem;
    public int quantity;

    /**
     * The Integer is unboxed on assignment, so a null quantity throws NullPointerException.
     */
    public ConcessionItemWithQuantity(ConcessionItem concessionItem, Integer quantity) {
        this.concessionItem = concessionItem;
        this.quantity = quantity;
    }

    @Override
    public int compareTo(ConcessionItemWithQuantity otherConcessionItemWithQuantity) {
        String thisDescription =  this.concessionItem.getDescription().toLowerCase();
        String thatDescription = otherConcessionItemWithQuantity.concessionItem.getDescription().toLowerCase();
        return thisDescription.compareTo(thatDescription);
    }
}
