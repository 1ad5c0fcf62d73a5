/*
 * Turns one parent concession into the ordered row list the adapter shows, and keeps each
 * alternate item's chosen quantity by id. setItem must run before the rows or the alternate items
 * are read; the quantity map can be set separately and is used as given.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.alternateitem;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nz.co.garlerex.android.movie.abc.feature.concessions.Rows;

import unnamed.AlternateItem;
import unnamed.ExtendedConcessionItem;

public class AlternateItemsModel {

    public Map<String, Integer> getSelections() { return quantityMap; }

    /**
     * Keeps the given map itself, so counts set later land in that map.
     */
    public void setSelections(Map<String, Integer> selectionMap) {
        this.quantityMap = selectionMap;
    }

    private ExtendedConcessionItem mItem;  // holds all the alternate items and other item data
    private List<Pair<Rows, Object>> rows = new ArrayList<>();
    private Map<String, Integer> quantityMap =  new HashMap<>();

    /**
     * Rebuilds the rows from scratch in this order: Header, the sorted alternate items,
     * DeliverySeats and Comment when delivery applies, then Footer. For example, 3 alternate items
     * without delivery give 5 rows.
     */
    public void setItem(ExtendedConcessionItem item, boolean delivery) {
        this.mItem = item;

        rows.clear();
        rows.add(new Pair(Rows.Header, item));

        if (item.AlternateItems != null) {
            // Arrays.asList is backed by the array, so sorting also reorders item.AlternateItems,
            // which getTotalCosts and getAlternateItems then walk in sorted order.
            List<AlternateItem> alternateItems = Arrays.asList(item.AlternateItems);
            Collections.sort(alternateItems);

            for (AlternateItem alternateItem : alternateItems) {
                rows.add(new Pair(Rows.MultipleSelectionRow, alternateItem));
            }
        }

        // Requires both the caller's flag and the item's own availability.
        if (delivery && item.isAvailableForInSeatDelivery()) {
            rows.add(new Pair(Rows.DeliverySeats, item));
            rows.add(new Pair(Rows.Comment, mItem));
        }

        rows.add(new Pair(Rows.Footer, item));
    }

    public int size() {
        return rows.size();
    }

    public Rows getItemViewType(int pos) {
        return rows.get(pos).first;
    }

    /**
     * Returns null for header, delivery, comment and footer rows.
     */
    public AlternateItem getAlternateItem(int position) {
        Object selection = rows.get(position).second;

        return selection instanceof AlternateItem
                ? (AlternateItem) selection
                : null;
    }

    public void setCount(String id, int quantity) { quantityMap.put(id, quantity);}

    public int getCount(String id) {
        Integer count = quantityMap.get(id);
        return count == null ? 0 : count;
    }

    /**
     * Prices are in cents; for example, counts of 2 and 1 at 450 and 300 give 1200. No item, or no
     * alternate items, gives 0.
     */
    public int getTotalCosts() {
        int costs = 0;

        if (mItem != null && mItem.AlternateItems != null) {
            for (AlternateItem ai : mItem.AlternateItems){
                int count = getCount(ai.Id);
                if (count >0) {
                    costs += ai.getPriceInCents() * count;
                }
            }
        }
        return costs;
    }

    /**
     * Stops at the first count above 0; no item or no alternate items means false.
     */
    public boolean anySelected() {
        if (mItem != null && mItem.AlternateItems != null) {
            for (AlternateItem ai : mItem.AlternateItems){
                int count = getCount(ai.Id);
                if (count >0) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<AlternateItem> getAlternateItems() {
        return mItem.AlternateItems == null
                ? new ArrayList<>()
                : Arrays.asList(mItem.AlternateItems);
    }

    public int getQuantity(String itemId) {
        Integer quantity = quantityMap.get(itemId);
        return (quantity == null) ? 0 : quantity;
    }
}
