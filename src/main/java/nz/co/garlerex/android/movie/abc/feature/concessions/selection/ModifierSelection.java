/*
 * Tracks one order line for a concession item that takes modifiers, such as added toppings or
 * options, and how many modifiers of each kind go on every unit. Choices live in a nested sorted
 * map from modifier-group id to modifier id to a per-unit count. That map drives the price, the
 * modifier entries attached to the order model, equality and the summary text. saveState and
 * restoreState carry the map and the line quantity through an Android Bundle, and clone
 * deep-copies the map so copies can change independently.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ExtendedConcessionItem;
import unnamed.ModifierGroup;
import unnamed.ModifierItemModel;
import unnamed.ConcessionType;
import unnamed.Modifier;
import unnamed.OrderItemModel;
import unnamed.ConcessionItem;

public class ModifierSelection extends SelectionBase implements Cloneable {
    private static final String QUANTITY = "quantity";
    private static final String SELECTIONS = "selections";

    private ModifierGroup[] modifierGroups;
    private int quantity;

    /**
     * Outer key is a modifier-group id and inner key is a modifier id. setQuantity removes zero
     * counts and emptied groups, so the same choices give equal maps.
     */
    private TreeMap<String, TreeMap<String, Integer>> selections = new TreeMap<>();

    public ModifierSelection(ConcessionItem concession) {
        super(concession);

        // Checked before the cast below, so a non-modifier item fails here with a clear message
        // instead of a ClassCastException.
        if (concession.getType() != ConcessionType.MODIFIER)
            throw new IllegalArgumentException("Expected MODIFIER concession item");

        modifierGroups = ((ExtendedConcessionItem) concession).ModifierGroups;
        // A missing group list becomes an empty array, so the loops in pricing, order building and
        // summary run zero times instead of throwing.
        if (modifierGroups == null)
            modifierGroups = new ModifierGroup[0];
    }

    public ModifierSelection(ConcessionItem concession, int quantity) {
        this(concession);
        this.quantity = quantity;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public Selection clone() {
        ModifierSelection clone = (ModifierSelection)super.clone();

        // Each inner map is copied as well as the outer map, so changing a count on the clone
        // never changes this selection.
        TreeMap<String, TreeMap<String, Integer>> map = new TreeMap<>();
        for (Map.Entry<String, TreeMap<String, Integer>> e : selections.entrySet()) {
            map.put(e.getKey(), new TreeMap<>(e.getValue()));
        }

        clone.selections = map;

        return clone;
    }

    @Override
    public void saveState(Bundle data) {
        super.saveState(data);
        data.putInt(QUANTITY, quantity);
        data.putSerializable(SELECTIONS, selections);
    }

    @Override
    public void restoreState(Bundle data) {
        super.restoreState(data);
        quantity = data.getInt(QUANTITY);
        // Replaces the map with the one stored under the same key by saveState, so the two methods
        // must stay paired on key names.
        selections = (TreeMap<String, TreeMap<String, Integer>>)data.getSerializable(SELECTIONS);
    }

    @Override
    public int getPriceInCents() {
        // Adds each chosen modifier's count times its price to the base price, for one unit only.
        // For example, a base of 500 with two modifiers at 50 gives 600.
        int price = super.getPriceInCents();
        for(ModifierGroup group : modifierGroups) {
            for(Modifier modifier : group.Modifiers) {
                int itemQuantity = getQuantity(group.Id, modifier.Id);
                if(itemQuantity > 0) {
                    price += itemQuantity * modifier.PriceInCents;
                }
            }
        }
        return price;
    }

    @Override
    public List<OrderItemModel> getAddToOrderModels(int seatingDeliveryType) {
        List<OrderItemModel> models = super.getAddToOrderModels(seatingDeliveryType);
        // Only the first model from the base class is kept and returned, with one
        // ModifierItemModel for each modifier whose count is above zero.
        OrderItemModel model = models.get(0);

        model.Modifiers = new ArrayList<>();
        for (ModifierGroup group : modifierGroups) {
            for (Modifier item : group.Modifiers) {
                int itemQuantity = getQuantity(group.Id, item.Id);
                if(itemQuantity > 0) {
                    ModifierItemModel modifierModel = new ModifierItemModel();
                    modifierModel.Quantity = itemQuantity;
                    modifierModel.ModifierItemId = item.Id;
                    modifierModel.PriceInCents = item.PriceInCents;
                    model.Modifiers.add(modifierModel);
                }
            }
        }

        return Arrays.asList(model);
    }

    @Override
    public List<DisplaySelection> getDisplaySelection() {
        // Wraps a clone so later edits to this selection don't change what was handed out for
        // display.
        return Arrays.asList(new DisplaySelection(clone()));
    }

    /**
     * A count of zero removes the modifier, and the whole group once it is empty. Zero on an
     * absent group returns early without creating the group.
     */
    public void setQuantity(String modifierGroupId, String modifierId, int quantity) {
        if (selections.get(modifierGroupId) == null) {
            if (quantity == 0)
                return;

            selections.put(modifierGroupId, new TreeMap<>());
        }

        if (quantity == 0) {
            selections.get(modifierGroupId).remove(modifierId);
            if (selections.get(modifierGroupId).isEmpty()) {
                selections.remove(modifierGroupId);
            }
        } else {
            selections.get(modifierGroupId).put(modifierId, quantity);
        }
    }

    /**
     * Returns 0 when either the group or the modifier is absent.
     */
    public int getQuantity(String modifierGroupId, String modifierId) {
        int quantity = 0;

        if (selections.get(modifierGroupId) != null) {
            Integer q = selections.get(modifierGroupId).get(modifierId);
            quantity = (q == null ? 0 : q);
        }

        return quantity;
    }

    /**
     * Leaves an empty inner map under the group id rather than removing the key. getQuantity reads
     * it as zero.
     */
    public void clearGroup(String modifierGroupId) {
        selections.put(modifierGroupId, new TreeMap<>());
    }

    /**
     * Sums the per-unit counts of every modifier in the group, such as 1 + 2 = 3.
     */
    public int getQuantity(String modifierGroupId) {
        int quantity = 0;

        if (selections.get(modifierGroupId) != null) {
            for (String item : selections.get(modifierGroupId).keySet()) {
                quantity += getQuantity(modifierGroupId, item);
            }
        }

        return quantity;
    }

    /**
     * Clears the group first, so picking a new option drops any earlier choice in the same group.
     */
    public void singleSelectModifier(String modifierGroupId, String modifierId) {
        clearGroup(modifierGroupId);
        setQuantity(modifierGroupId, modifierId, 1);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        if (!super.equals(other)) return false;

        ModifierSelection that = (ModifierSelection) other;

        // Compares the nested maps entry by entry, so a difference in any modifier count makes the
        // lines unequal.
        return quantity == that.quantity && selections.equals(that.selections);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + quantity;
        result = 31 * result + selections.hashCode();
        return result;
    }

    public TreeMap<String, TreeMap<String, Integer>> getSelectionMap() {
        return selections;
    }

    public void setSelectionMap(TreeMap<String, TreeMap<String, Integer>> selections) {
        this.selections = selections;
    }

    @Override
    public boolean tryMergeFrom(Selection otherSelection) {
        if (!super.tryMergeFrom(otherSelection))
            return false;

        ModifierSelection other = (ModifierSelection)otherSelection;

        // Lines only combine when their modifier choices are identical; otherwise they stay as
        // separate lines.
        if (!selections.equals(other.selections))
            return false;

        // Moves the other line's quantity here and zeroes it, so the total number of units stays
        // the same.
        quantity += otherSelection.getQuantity();
        otherSelection.setQuantity(0);

        return true;
    }

    @Override
    public String getSummary(String itemFormat, String separator) {
        StringBuilder sb = new StringBuilder();

        for (ModifierGroup group : modifierGroups) {
            // A missing maximum becomes 0, which takes the counted format branch below.
            int maxQuantity = group.MaximumQuantity != null ? group.MaximumQuantity : 0;

            for (Modifier modifier : group.Modifiers) {
                int itemQuantity = getQuantity(group.Id, modifier.Id);
                if (itemQuantity > 0) {
                    if (sb.length() > 0)
                        sb.append(separator);

                    // Groups limited to one choice show just the name. Others show the per-unit
                    // count times the line quantity, so 2 per unit across 3 units prints 6.
                    if (maxQuantity == 1) {
                        sb.append(modifier.Description);
                    } else {
                        sb.append(String.format(itemFormat, itemQuantity * getQuantity(), modifier.Description));
                    }
                }
            }
        }

        return sb.toString();
    }
}
