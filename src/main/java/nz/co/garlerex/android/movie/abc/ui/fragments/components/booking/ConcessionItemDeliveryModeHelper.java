package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;

/**
 * Static helpers only; never instantiated.
 */
public final class ConcessionItemDeliveryModeHelper {

    private ConcessionItemDeliveryModeHelper() {
    }

    /**
     * Whether some line is collected at the counter: an item only picked up, or one offering both
     * modes when the order's mode is pickup (2).
     */
    public static boolean includeItemsForPickup(OrderState orderState, SelectedConcessions selectedConcessions) {
        List<Selection> pickupOnly = new ArrayList<>();
        List<Selection> pickupOrDelivery = new ArrayList<>();
        // Delivery-only selections are not collected, since they never decide the answer.
        selectedConcessions.sortSelectionsByAvailableDeliveryMode(pickupOnly, null, pickupOrDelivery);
        // With no selections at all, this is false.
        return !pickupOnly.isEmpty()
                || !pickupOrDelivery.isEmpty() && orderState.getConcessionDeliveryMode().getValue() == 2;
    }
}
