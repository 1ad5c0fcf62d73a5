/*
 * Holds the selection for a plain concession item that has only a line quantity and no
 * sub-choices. It adds that quantity to what the base class saves, compares and merges. The
 * constructor accepts only SIMPLE items.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import unnamed.ConcessionType;
import unnamed.ConcessionItem;

public class NormalSelection extends SelectionBase implements Cloneable {
    private static final String QUANTITY = "quantity";

    private int quantity;

    public NormalSelection(ConcessionItem concession) {
        super(concession);

        // Rejects any other item type at construction, so later code can rely on this being a
        // plain item.
        if (concession.getType() != ConcessionType.SIMPLE)
            throw new IllegalArgumentException("Expected SIMPLE concession item");
    }

    public NormalSelection(ConcessionItem concession, int quantity) {
        this(concession);
        this.quantity = quantity;
    }

    @Override
    public int getQuantity() { return quantity; }

    @Override
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public void saveState(Bundle data) {
        super.saveState(data);
        data.putInt(QUANTITY, quantity);
    }

    @Override
    public void restoreState(Bundle data) {
        super.restoreState(data);
        quantity = data.getInt(QUANTITY);
    }

    @Override
    public List<DisplaySelection> getDisplaySelection() {
        // Wraps a clone, so the displayed entry doesn't change when this line's quantity is edited
        // later.
        return Arrays.asList(new DisplaySelection(clone()));
    }

    @Override
    public boolean tryMergeFrom(Selection otherSelection) {
        if (!super.tryMergeFrom(otherSelection))
            return false;

        // Merging adds the other line's quantity here and zeroes it, so three plus two leaves five
        // here and zero there.
        quantity += otherSelection.getQuantity();
        otherSelection.setQuantity(0);

        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        if (!super.equals(other)) return false;

        NormalSelection that = (NormalSelection) other;

        // Equal only when the base class agrees and the quantities match.
        return quantity == that.quantity;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        return 31 * result + quantity;
    }
}
