/*
 * Holds the selection for a package (combo) concession: the number of packages and, for package
 * items that offer alternates, which alternate was chosen and how many. Choices live in a nested
 * sorted map from package-item id to alternate id to count. getAddToOrderModels and getSummary
 * walk the package items and read that map. Items without alternates contribute their fixed
 * quantity. Bundle save and restore, clone, equals and merge all carry the map along with the
 * quantity.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.OrderItemModel;
import unnamed.PackageChildItemModel;
import unnamed.ParentSaleItemModel;
import unnamed.ExtendedConcessionItem;
import unnamed.AlternateItem;
import unnamed.ConcessionType;
import unnamed.PackageItem;
import unnamed.ConcessionItem;

public class PackageSelection extends SelectionBase implements Cloneable {
    private static final String QUANTITY = "quantity";
    private static final String SELECTIONS = "selections";
    /**
     * The package's child items, taken from the concession at construction and read in order when
     * building order models and summaries.
     */
    private final PackageItem[] packageItems;

    private int quantity;

    /**
     * Outer key is a package-item id and inner key is an alternate id. Zero counts and emptied
     * groups are removed by setQuantity.
     */
    private TreeMap<String, TreeMap<String, Integer>> selections = new TreeMap<>();

    public PackageSelection(ConcessionItem concession) {
        super(concession);

        // Both PACKAGE and PACKAGE_SIMPLE items are accepted. The cast below depends on this
        // check.
        if (concession.getType() != ConcessionType.PACKAGE && concession.getType() != ConcessionType.PACKAGE_SIMPLE)
            throw new IllegalArgumentException("Expected PACKAGE concession item");

        packageItems = ((ExtendedConcessionItem) concession).PackageChildItems;
    }

    public PackageSelection(ConcessionItem concession, int quantity) {
        this(concession);
        this.quantity = quantity;
    }

    public PackageItem[] getPackageItems() {
        return packageItems;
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
        PackageSelection clone = (PackageSelection)super.clone();

        // Inner maps are copied too, so the clone's alternate choices can change without affecting
        // this one.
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
        // Reads back the map stored under the same key by saveState.
        selections = (TreeMap<String, TreeMap<String, Integer>>)data.getSerializable(SELECTIONS);
    }

    @Override
    public List<OrderItemModel> getAddToOrderModels(int seatingDeliveryType) {
        List<OrderItemModel> models = super.getAddToOrderModels(seatingDeliveryType);
        // Builds on the first model from the base class and returns only that model, with its
        // package children attached.
        OrderItemModel model = models.get(0);

        List<PackageChildItemModel> packageItems = new ArrayList<>();

        for (PackageItem packageItem : this.packageItems) {
            // Items with alternates produce one child entry per chosen alternate, linked to the
            // package item through ParentSaleItem. Items without alternates produce one entry with
            // their fixed quantity.
            if (packageItem.AlternateItems != null && packageItem.AlternateItems.length > 0) {
                for (AlternateItem alternate : packageItem.AlternateItems) {
                    // Alternates with no recorded count return 0 and are left out of the order.
                    int itemQuantity = getQuantity(packageItem.Id, alternate.Id);
                    if(itemQuantity > 0) {
                        PackageChildItemModel item = new PackageChildItemModel();

                        item.ParentSaleItem = new ParentSaleItemModel();
                        item.ParentSaleItem.ItemId = packageItem.Id;
                        item.ParentSaleItem.HeadOfficeItemCode = packageItem.HeadOfficeItemCode;
                        item.ItemId = alternate.getId();
                        item.Quantity = itemQuantity;

                        // Delivery info is attached only when delivery seats are set and
                        // non-empty.
                        if (getDeliverySeats() != null && !getDeliverySeats().isEmpty()) {
                            item.DeliveryInfo = getDeliveryInfo();
                        }

                        packageItems.add(item);
                    }
                }
            } else {
                PackageChildItemModel item = new PackageChildItemModel();
                item.ItemId = packageItem.Id;
                item.Quantity = packageItem.Quantity;

                if (getDeliverySeats() != null && !getDeliverySeats().isEmpty()) {
                    item.DeliveryInfo = getDeliveryInfo();
                }

                packageItems.add(item);
            }
        }

        model.PackageChildItems = packageItems;

        return Arrays.asList(model);
    }

    @Override
    public List<DisplaySelection> getDisplaySelection() {
        // Wraps a clone so the display entry is independent of later edits.
        return Arrays.asList(new DisplaySelection(clone()));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        if (!super.equals(other)) return false;

        PackageSelection that = (PackageSelection) other;

        // Two lines are equal only with the same package quantity and identical alternate choices.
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

    /**
     * A count of zero removes the alternate, and the group once it is empty. Zero for an absent
     * group does nothing.
     */
    public void setQuantity(String selectionGroupId, String alternateId, int quantity) {
        if (selections.get(selectionGroupId) == null) {
            if (quantity == 0)
                return;

            selections.put(selectionGroupId, new TreeMap<>());
        }

        if (quantity == 0) {
            selections.get(selectionGroupId).remove(alternateId);
            if (selections.get(selectionGroupId).isEmpty()) {
                selections.remove(selectionGroupId);
            }
        } else {
            selections.get(selectionGroupId).put(alternateId, quantity);
        }
    }

    /**
     * Returns 0 when either the group or the alternate has no entry.
     */
    public int getQuantity(String selectionGroupId, String alternateId) {
        int quantity = 0;

        if (selections.get(selectionGroupId) != null) {
            Integer q = selections.get(selectionGroupId).get(alternateId);
            quantity = (q == null ? 0 : q);
        }

        return quantity;
    }

    /**
     * Sums the counts of every alternate chosen in one package item, for example 1 + 1 = 2.
     */
    public int getQuantity(String selectionGroupId) {
        int quantity = 0;

        if (selections.get(selectionGroupId) != null) {
            for (String alternateId : selections.get(selectionGroupId).keySet()) {
                Integer q = selections.get(selectionGroupId).get(alternateId);
                quantity += q != null ? q : 0;
            }
        }

        return quantity;
    }

    /**
     * Replaces the whole group with a single alternate at count 1, which discards earlier choices
     * in that group.
     */
    public void singleSelect(String selectionGroupId, String alternateId) {
        selections.put(selectionGroupId, new TreeMap<>());
        selections.get(selectionGroupId).put(alternateId, 1);
    }

    @Override
    public boolean tryMergeFrom(Selection otherSelection) {
        if (!super.tryMergeFrom(otherSelection))
            return false;

        PackageSelection other = (PackageSelection)otherSelection;

        // Lines merge only when their alternate choices match exactly. Otherwise false is returned
        // and no quantities move.
        if (!selections.equals(other.selections))
            return false;

        // Moves the other line's quantity here and leaves it at zero.
        quantity += otherSelection.getQuantity();
        otherSelection.setQuantity(0);

        return true;
    }

    @Override
    public String getSummary(String itemFormat, String separator) {
        StringBuilder sb = new StringBuilder();

        for (PackageItem item : packageItems) {
            if (item.AlternateItems != null && item.AlternateItems.length > 0) {
                for (AlternateItem alt : item.AlternateItems) {
                    int itemQuantity = getQuantity(item.Id, alt.Id);
                    if (itemQuantity > 0) {
                        if (sb.length() > 0)
                            sb.append(separator);

                        // Per-package counts are multiplied by the number of packages, so 2 per
                        // package across 3 packages prints 6.
                        sb.append(String.format(itemFormat, itemQuantity * quantity, alt.Description));
                    }
                }
            } else {
                // Fixed items always appear, using their set quantity times the package count.
                if (sb.length() > 0)
                    sb.append(separator);

                sb.append(String.format(itemFormat, item.Quantity * quantity, item.Description));
            }
        }

        return sb.toString();
    }
}
