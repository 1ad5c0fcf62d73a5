/*
 * Flattens a package item into an ordered list of row types paired with their data: a Header, then
 * for each child group that has alternates a SectionHeader followed by one row per alternate,
 * optionally DeliverySeats and Comment rows, and a Footer. An item without PackageChildItems
 * yields no rows at all. The adapter reads rows by position, and getPackageChildItem walks back to
 * find the group a row belongs to.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.packageitem;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionUtils;
import nz.co.garlerex.android.movie.abc.feature.concessions.Rows;

import unnamed.ExtendedConcessionItem;
import unnamed.AlternateItem;
import unnamed.PackageItem;

public class PackageListModel {
    private List<Pair<Rows, Object>> rows = new ArrayList<>();

    public void setItem(ExtendedConcessionItem item, boolean isSeatDeliverable) {
        // Each call starts from an empty list, so the rows always describe only the latest item.
        rows.clear();

        if (item.PackageChildItems != null) {
            rows.add(new Pair<Rows, Object>(Rows.Header, item));

            // Arrays.asList is backed by the item's array, so this sort also reorders
            // item.PackageChildItems itself.
            List<PackageItem> sortedPackageItems = Arrays.asList(item.PackageChildItems);
            // Groups with a smaller Quantity come first, with ties ordered by Description; e.g.
            // quantities 2 and 1 put the group of 1 first.
            Collections.sort(sortedPackageItems, new Comparator<PackageItem>() {
                @Override
                public int compare(PackageItem lhs, PackageItem rhs) {
                    Integer quantityLeft = lhs.Quantity;
                    Integer quantityRight = rhs.Quantity;

                    // Lower quantities come first
                    if (!quantityLeft.equals(quantityRight))
                        return lhs.Quantity.compareTo(rhs.Quantity);

                    // Otherwise sort alphanumerically
                    return lhs.Description.compareTo(rhs.Description);
                }
            });

            for (PackageItem packageItem : sortedPackageItems) {
                // skip package items which do not have at least one alternate item
                if ((packageItem.AlternateItems == null) ||
                        (packageItem.AlternateItems.length == 0)) {
                    continue;
                }

                List<AlternateItem> alternateItems = Arrays.asList(packageItem.AlternateItems);
                // Uses AlternateItem's natural ordering and, like the groups, reorders the item's
                // own array.
                Collections.sort(alternateItems);

                rows.add(new Pair<Rows, Object>(Rows.SectionHeader, packageItem));

                boolean singleSelection = ConcessionUtils.isSingleSelection(packageItem);
                // All alternates of a group share one row type, chosen by
                // ConcessionUtils.isSingleSelection.
                Rows rowType = singleSelection ? Rows.SingleSelectionRow : Rows.MultipleSelectionRow;

                for (AlternateItem alternateItem : alternateItems) {
                    rows.add(new Pair<Rows, Object>(rowType, alternateItem));
                }
            }

            // Both rows appear together, and only when seat delivery is offered and the item
            // allows it.
            if (isSeatDeliverable && item.isAvailableForInSeatDelivery()) {
                rows.add(new Pair<Rows, Object>(Rows.DeliverySeats, item));
                rows.add(new Pair<Rows, Object>(Rows.Comment, item));
            }

            rows.add(new Pair<Rows, Object>(Rows.Footer, item));
        }
    }

    public int size() {
        return rows.size();
    }

    public Rows getItemViewType(int position) {
        return rows.get(position).first;
    }

    public AlternateItem getAlternateItem(int position) {
        Object childItem = rows.get(position).second;
        return childItem instanceof AlternateItem
                ? (AlternateItem) childItem
                : null;
    }

    public PackageItem getPackageChildItem(int position) {
        // Example: with a SectionHeader at 2 and alternates at 3 and 4, position 4 walks back to 2
        // and returns that group; null is returned if no such row is found.
        for (int i = position; i >= 0; i--) {
            Object item = rows.get(i).second;
            if (item instanceof PackageItem) {
                return (PackageItem) item;
            }
        }
        return null;
    }

    public boolean isLastItemInSection(int position) {
        // The final row is never last-in-section, and the last alternate of the final group is
        // followed by a Footer or delivery rows, so it also gets false.
        return position != size() - 1 && getItemViewType(position + 1) == Rows.SectionHeader;
    }

}
