/*
 * Computes order totals on demand from the injected order state. It reads the selected tickets and
 * concessions afresh on each call rather than caching them, so the results always follow the
 * latest selection.
 */
package nz.co.garlerex.android.movie.abc.models;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderState;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;

/**
 * Totals of the current order in cents: tickets at the price the user pays plus food and drink,
 * and the booking fees of the tickets.
 */
public class OrderPricing {
    private final IOrderState orderState;

    @Inject
    public OrderPricing(IOrderState orderState) {
        this.orderState = orderState;
    }

    public long getOrderTotalInCents() {
        long total = 0;
        for (SelectedTickets.TicketTracker tracker : orderState.getSelectedTickets().getSelectedTickets().values()) {
            // The price is cast to long before it is multiplied, so a large price times a large
            // count cannot overflow int. For example, 1850 cents times 3 tickets adds 5550.
            total += (long) tracker.getType().getUserPriceInCents() * tracker.getTicketCount();
        }
        for (Selection selection : orderState.getSelectedConcessions().getSelections()) {
            total += selection.getCostInCents();
        }
        return total;
    }

    public long getTotalFeeInCents() {
        long fee = 0;
        for (SelectedTickets.TicketTracker tracker : orderState.getSelectedTickets().getSelectedTickets().values()) {
            // Fees are counted per ticket, in the same way as prices, so 3 tickets with a 150-cent
            // fee add 450.
            fee += (long) tracker.getType().BookingFeeInCents * tracker.getTicketCount();
        }
        return fee;
    }

    public long getOrderTotalInCentsIncludingFee() {
        // Sums the two totals; this walks the ticket map twice.
        return getOrderTotalInCents() + getTotalFeeInCents();
    }
}
