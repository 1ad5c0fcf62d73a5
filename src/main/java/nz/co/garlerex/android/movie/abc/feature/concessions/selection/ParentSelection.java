/*
 * Holds the selection for a parent concession whose units are really sold as chosen child
 * (alternate) items, each with its own count. The line quantity, cost, points, order models and
 * summary are all derived from a map from child id to count. setQuantity(int) on the parent is
 * refused. createInternalLists builds an id lookup and one ChildSelection per child bound to this
 * parent. It runs from the constructor and again on every clone, so the child views point at the
 * copy they belong to.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.OrderItemModel;
import unnamed.ParentSaleItemModel;
import unnamed.ExtendedConcessionItem;
import unnamed.AlternateItem;
import unnamed.ConcessionType;
import unnamed.ConcessionItem;

public class ParentSelection extends SelectionBase implements Cloneable {
    private static final String SELECTIONS = "selections";

    /**
     * Lookup from child id to item, used to reject ids that are not children of this parent.
     */
    private Map<String, AlternateItem> childItemById;
    /**
     * Holds only counts of 1 or more; lower values remove the key.
     */
    private HashMap<String, Integer> childItemIdQuantities;
    private List<Selection> simplifiedSelections;

    private AlternateItem[] alternateItems;

    public ParentSelection(ConcessionItem concession) {
        super(concession);

        if (concession.getType() != ConcessionType.PARENT)
            throw new IllegalArgumentException("Expected PARENT concession item");

        childItemIdQuantities = new HashMap<>();
        alternateItems = ((ExtendedConcessionItem) concession).AlternateItems;

        createInternalLists();
    }

    private void createInternalLists() {
        childItemById = new HashMap<>();
        simplifiedSelections = new ArrayList<>();

        // A missing child list becomes an empty array, so every loop over the children runs zero
        // times.
        if (alternateItems != null) {
            for (AlternateItem childItem : alternateItems) {
                childItemById.put(childItem.Id, childItem);

                // Each child view gets this parent, which is the clone when called from clone().
                simplifiedSelections.add(new ChildSelection(childItem, this));
            }
        } else {
            alternateItems = new AlternateItem[0];
        }
    }

    private void ensureValidItemId(String alternateId) {
        if (!childItemById.containsKey(alternateId))
            throw new IllegalArgumentException(String.format("Alternate item with id %s not found", alternateId));
    }

    public AlternateItem[] getChildItems() {
        return alternateItems;
    }

    /**
     * Throws IllegalArgumentException for an id that is not a child, and returns 0 for a known
     * child with no count.
     */
    public int getQuantity(String childItemId) {
        ensureValidItemId(childItemId);

        Integer count = childItemIdQuantities.get(childItemId);
        return count == null ? 0 : count;
    }

    public void setQuantity(String childItemId, int quantity) {
        ensureValidItemId(childItemId);

        // Zero or negative counts delete the entry, keeping the map free of zero values for equals
        // and hashCode.
        if (quantity < 1) {
            childItemIdQuantities.remove(childItemId);
        } else {
            childItemIdQuantities.put(childItemId, quantity);
        }
    }

    @Override
    public int getQuantity() {
        // The parent quantity is the total across children, for example 2 of one child and 1 of
        // another gives 3.
        int quantity = 0;
        for (Integer i : childItemIdQuantities.values())
            quantity += i;

        return quantity;
    }

    @Override
    public void setQuantity(int quantity) {
        // Always throws, because the quantity is derived from the child counts.
        throw new IllegalStateException("Can not set quantity on Parent item. Set child item quantity instead");
    }

    @Override
    public int getCostInCents() {
        int cost = 0;
        for (AlternateItem item : alternateItems) {
            int itemPrice = item.getPriceInCents();
            // Cost is each child's count times that child's price, summed. Two children at 300 and
            // one at 450 give 1050.
            cost += getQuantity(item.Id) * itemPrice;
        }

        return cost;
    }

    @Override
    public double getPointsCost() {
        double points = 0;

        for (AlternateItem item : alternateItems) {
            points += getQuantity(item.Id) * item.getRecognitionPointsCost();
        }

        return points;
    }

    @Override
    public Selection clone() {
        ParentSelection clone = (ParentSelection)super.clone();

        // Copies the count map so edits on the clone stay separate, then rebuilds the lookup and
        // child views so they point at the clone.
        clone.childItemIdQuantities = (HashMap<String, Integer>)childItemIdQuantities.clone();

        clone.createInternalLists();

        return clone;
    }

    public Map<String, Integer> getSelectionMap() {
        return childItemIdQuantities;
    }

    public void setSelectionMap(Map<String, Integer> selections) {
        childItemIdQuantities.clear();

        // Goes through setQuantity, so unknown ids throw and counts below 1 are dropped. The map
        // is already cleared at that point.
        for (String alternateId : selections.keySet())
            setQuantity(alternateId, selections.get(alternateId));
    }

    @Override
    public void saveState(Bundle data) {
        super.saveState(data);
        data.putSerializable(SELECTIONS, childItemIdQuantities);
    }

    @Override
    public void restoreState(Bundle data) {
        super.restoreState(data);
        childItemIdQuantities = (HashMap<String, Integer>)data.getSerializable(SELECTIONS);
    }

    @Override
    public List<OrderItemModel> getAddToOrderModels(int seatingDeliveryType) {
        // One order model per child with a positive count, each carrying that child's parent sale
        // item ids. No children chosen yields an empty list.
        List<OrderItemModel> models = new ArrayList<>();

        for (AlternateItem item : alternateItems) {
            int quantity = getQuantity(item.Id);
            if(quantity <= 0) {
                continue;
            }

            OrderItemModel model = new OrderItemModel();

            model.ItemId = item.Id;
            model.HeadOfficeItemCode = item.HeadOfficeItemCode;
            // The recognition id is converted to text only when it is present. Otherwise the model
            // field is left unset.
            if (item.ParentSaleItem.RecognitionId != null) {
                model.RecognitionId = String.valueOf(item.ParentSaleItem.RecognitionId);
            }
            model.Quantity = quantity;
            model.RecognitionSequenceNumber = item.ParentSaleItem.RecognitionSequenceNumber;
            model.ParentSaleItem = new ParentSaleItemModel();
            model.ParentSaleItem.ItemId = item.ParentSaleItem.Id;
            model.ParentSaleItem.HeadOfficeItemCode = item.ParentSaleItem.HeadOfficeItemCode;

            populateDeliveryInfoData(model, seatingDeliveryType);
            populateDeliveryOption(model, seatingDeliveryType);

            models.add(model);
        }

        return models;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        if (!super.equals(other)) return false;

        ParentSelection that = (ParentSelection) other;

        return childItemIdQuantities.equals(that.childItemIdQuantities);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + childItemIdQuantities.hashCode();
        return result;
    }

    @Override
    public List<DisplaySelection> getDisplaySelection() {
        List<DisplaySelection> list = new ArrayList<>();

        // Every display entry shares one clone of this parent and gets a new ChildSelection that
        // reuses the matching child view's id.
        ParentSelection parent = (ParentSelection)clone();

        for (Selection simple : simplifiedSelections) {
            // Children whose view reports zero or less are left out of the display list.
            if (simple.getQuantity() <= 0)
                continue;

            list.add(new DisplaySelection(parent, new ChildSelection((AlternateItem)simple.getConcession(), parent, simple.getId())));
        }

        return list;
    }

    @Override
    public boolean tryMergeFrom(Selection otherSelection) {
        if (!super.tryMergeFrom(otherSelection))
            return false;

        ParentSelection other = (ParentSelection)otherSelection;

        // Moves each child's count from the other parent into this one and zeroes it there. For
        // example, 1 here and 2 there leaves 3 here and none there.
        for (AlternateItem item : alternateItems) {
            setQuantity(item.Id, getQuantity(item.Id) + other.getQuantity(item.Id));
            other.setQuantity(item.Id, 0);
        }

        return true;
    }

    @Override
    public String getSummary(String itemFormat, String separator) {
        StringBuilder sb = new StringBuilder();

        for (AlternateItem item : alternateItems) {
            int quantity = getQuantity(item.Id);
            if(quantity > 0) {
                if (sb.length() > 0)
                    sb.append(separator);

                // Shows each chosen child's own count, not multiplied by any parent quantity.
                sb.append(String.format(itemFormat, quantity, item.Description));
            }
        }

        return sb.toString();
    }
}
