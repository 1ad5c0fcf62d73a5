package nz.co.garlerex.android.movie.abc.feature.concessions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nz.co.garlerex.android.movie.abc.feature.concessions.selection.DisplaySelection;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;

import unnamed.ConcessionItem;

/**
 * The basket: the concession lines of the current order. Lines are handed out and taken back as
 * copies, so an edit reaches the basket only through updateSelection.
 */
public class SelectedConcessions implements Cloneable {

    /**
     * Lines stay in insertion order, which getLastSelection and the display list follow.
     */
    private ArrayList<Selection> selections = new ArrayList<>();

    /**
     * A copy of the line with this id, or null when there is none.
     */
    public Selection getSelection(UUID selectionId) {
        for (Selection selection : selections) {
            if (selection.getId().equals(selectionId)) {
                // Returns a copy, so edits to it reach the basket only through updateSelection.
                return selection.clone();
            }
        }
        return null;
    }

    /**
     * The most recently added line of the item, or null when the item is not in the basket.
     */
    public Selection getLastSelection(String itemId) {
        // Each match overwrites the last, so the latest line in insertion order wins.
        Selection last = null;
        for (Selection selection : selections) {
            if (selection.getConcession().getId().equals(itemId)) {
                last = selection;
            }
        }
        return last;
    }

    /**
     * Stores a copy of the line in place of the line with the same id (or at the end), folds it
     * into an equal earlier line when they can merge, and drops every line left empty.
     */
    public void updateSelection(Selection selection) {
        // Storing a copy keeps later edits to the caller's object out of the basket.
        Selection updated = selection.clone();
        int index = indexOf(updated.getId());
        if (index >= 0) {
            selections.set(index, updated);
        } else {
            selections.add(updated);
        }

        // At most one other line takes the merge, and the loop stops at the first that accepts.
        // The id check keeps the updated line from merging with itself.
        for (Selection other : selections) {
            if (other != updated && !other.getId().equals(updated.getId()) && other.tryMergeFrom(updated)) {
                break;
            }
        }

        // Lines with quantity 0 or less are dropped. Updating a line to quantity 0 is therefore
        // how it is removed.
        ArrayList<Selection> remaining = new ArrayList<>();
        for (Selection line : selections) {
            if (line.getQuantity() > 0) {
                remaining.add(line);
            }
        }
        selections = remaining;
    }

    /**
     * Puts back the lines of an earlier copy of the basket (the undo of an edit).
     */
    public void reset(SelectedConcessions previous) {
        // Copies again, so later edits here leave the earlier basket intact for another reset.
        selections = previous.clone().selections;
    }

    private int indexOf(UUID selectionId) {
        for (int i = 0; i < selections.size(); i++) {
            if (selections.get(i).getId().equals(selectionId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public SelectedConcessions clone() {
        // Deep copy: each line is cloned, so the two baskets share no Selection.
        SelectedConcessions copy = new SelectedConcessions();
        for (Selection selection : selections) {
            copy.selections.add(selection.clone());
        }
        return copy;
    }

    /**
     * How many of the item the basket holds, over all its lines.
     */
    public int getBadgeCount(ConcessionItem concessionItem) {
        // Counts every line of the item, matched by id. Lines of 2 and 1 give a badge of 3.
        int count = 0;
        for (Selection selection : selections) {
            if (selection.getConcession().getId().equals(concessionItem.getId())) {
                count += selection.getQuantity();
            }
        }
        return count;
    }

    public List<Selection> getSelections() {
        return selections;
    }

    public List<DisplaySelection> getSelectionsForDisplay() {
        List<DisplaySelection> displaySelections = new ArrayList<>();
        for (Selection selection : selections) {
            displaySelections.addAll(selection.getDisplaySelection());
        }
        return displaySelections;
    }

    public boolean anySelected() {
        return !selections.isEmpty();
    }

    /**
     * Sorts the lines by the delivery mode their item allows: 2 pickup only, 1 delivery only, 3
     * both. A null list skips that group.
     */
    public void sortSelectionsByAvailableDeliveryMode(List<Selection> pickupOnly, List<Selection> deliveryOnly,
                                                      List<Selection> pickupOrDelivery) {
        for (Selection selection : selections) {
            int mode = selection.getConcession().getAvailableDeliveryMode();
            // Any value other than 1 or 2, including 3, goes to pickupOrDelivery.
            List<Selection> group = mode == 2 ? pickupOnly : mode == 1 ? deliveryOnly : pickupOrDelivery;
            if (group != null) {
                group.add(selection);
            }
        }
    }
}
