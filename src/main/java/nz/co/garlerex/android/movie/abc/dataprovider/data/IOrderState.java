/*
 * Booking access to the current order: adds the customer, seats, tickets, food, linked booking and
 * points on top of the reader's values.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data;

import java.util.List;

import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.models.Customer;
import nz.co.garlerex.android.movie.abc.models.Seat;
import nz.co.garlerex.android.movie.abc.models.SelectedTickets;

/**
 * Everything of the current order that a booking is made from.
 */
public interface IOrderState extends IOrderStateReader {

    Customer getCustomerDetails();

    List<Seat> getConfirmedSeats();

    SelectedTickets getSelectedTickets();

    SelectedConcessions getSelectedConcessions();

    String getLinkedBookingId();

    boolean isFoodAndDrinkFromExistingBooking();

    /**
     * A double, whereas getTotalPointsCost returns a whole int.
     */
    double getLoyaltyPointsSpent();

    int getTotalPointsCost();
}
