/*
 * Builds warning strings that name basket lines by their item description. Each package-level
 * method picks a format resource, and createMessage joins the names with commas into that format.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;

/**
 * Warnings naming the basket items that only one delivery mode can serve.
 */
final class ConcessionDeliveryModeHelper {

    private ConcessionDeliveryModeHelper() {
    }

    static String createPickupOnlyItemsMessage(List<Selection> pickupOnlyItems) {
        return createMessage(R.string.concession_pickup_only_items, pickupOnlyItems);
    }

    static String createDeliveryOnlyItemsMessage(List<Selection> deliveryOnlyItems) {
        return createMessage(R.string.concession_delivery_only_items, deliveryOnlyItems);
    }

    /**
     * Names follow list order and repeat when one item has several lines. An empty list formats
     * with no names at all. StringResources is fetched from the global injector on each call.
     */
    private static String createMessage(int formatResId, List<Selection> items) {
        List<String> names = new ArrayList<>();
        for (Selection item : items) {
            names.add(item.getConcession().getDescription());
        }
        return Injection.getInjector().getInstance(StringResources.class)
                .getString(formatResId, Joiner.on(", ").join(names));
    }
}
