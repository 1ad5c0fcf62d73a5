/*
 * Empties the ticket part of the shared OrderState when its basket is partly cleared.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.models.SelectedTickets;

public class BasketManager implements IBasketManager {

    private final OrderState orderState;

    @Inject
    public BasketManager(OrderState orderState) {
        this.orderState = orderState;
    }

    @Override
    public void clearBasketPartial() {
        orderState.prompted3DGlassesAlready().setValue(false);
        orderState.getOrderTimeoutDateTime().setValue(null);
        // The tickets object is emptied in place rather than replaced, so it relies on a
        // SelectedTickets being stored, as reset does.
        SelectedTickets selectedTickets = orderState.getSelectedTickets().getValue();
        selectedTickets.removeAllTickets();
        selectedTickets.clearStoredVoucherPins();
    }
}
