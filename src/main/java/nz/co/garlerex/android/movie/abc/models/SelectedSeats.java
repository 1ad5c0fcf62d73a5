/*
 * Keeps the chosen seats as an immutable snapshot that is replaced whole on each set, and picks
 * out the seats that can take delivery.
 */
package nz.co.garlerex.android.movie.abc.models;

import java.util.ArrayList;
import java.util.List;

import com.google.common.collect.ImmutableList;

/**
 * The seats chosen for the order.
 */
public class SelectedSeats {
    private ImmutableList<DeliverySeat> selectedSeats = ImmutableList.of();

    public ImmutableList<DeliverySeat> getSelectedSeats() {
        return selectedSeats;
    }

    public void setSelectedSeats(List<DeliverySeat> seats) {
        // Copying means later changes to the caller's list don't reach the selection; Guava's
        // copyOf rejects null elements.
        selectedSeats = ImmutableList.copyOf(seats);
    }

    /**
     * The chosen seats food can be delivered to, in order.
     */
    public List<DeliverySeat> getSeatsForDelivery() {
        List<DeliverySeat> seats = new ArrayList<>();
        for (DeliverySeat seat : selectedSeats) {
            // A null IsDeliverable counts as not deliverable.
            if (Boolean.TRUE.equals(seat.IsDeliverable)) {
                seats.add(seat);
            }
        }
        return seats;
    }
}
