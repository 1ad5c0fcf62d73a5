/*
 * Answers read-only questions about the order in progress by unwrapping values from the shared
 * OrderState, most of them through getValue() on the holder each OrderState getter returns.
 * Customer details are built from four separate fields into a new Customer. The concession
 * selection comes from a separately injected SelectedConcessions, not from OrderState. Nothing
 * here writes, so callers see whatever OrderState holds at the moment of the call.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data;

import java.util.List;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.models.Customer;
import nz.co.garlerex.android.movie.abc.models.Seat;
import nz.co.garlerex.android.movie.abc.models.SelectedSeats;
import nz.co.garlerex.android.movie.abc.models.SelectedTickets;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;

/**
 * Reads the current values of the shared OrderState.
 */
public class OrderStateReader implements IOrderState {

    /**
     * Source of every value except the concession selection; the reader keeps no copies, so each
     * getter reflects the current state.
     */
    private final OrderState orderState;
    /**
     * Returned as is by getSelectedConcessions, so every caller gets this same object rather than
     * a snapshot.
     */
    private final SelectedConcessions selectedConcessions;

    @Inject
    public OrderStateReader(OrderState orderState, SelectedConcessions selectedConcessions) {
        this.orderState = orderState;
        this.selectedConcessions = selectedConcessions;
    }

    @Override
    public boolean isFoodAndDrinkFlow() {
        return orderState.isFoodAndDrinkFlow();
    }

    @Override
    public String getSelectedCinemaId() {
        return orderState.getCinemaId().getValue();
    }

    @Override
    public String getSelectedFilmId() {
        return orderState.getFilmId().getValue();
    }

    @Override
    public String getIndexingSessionId() {
        return orderState.getIndexingSessionId().getValue();
    }

    @Override
    public String getTicketingSessionId() {
        return orderState.getTicketingSessionId().getValue();
    }

    @Override
    public String getUserSessionId() {
        return orderState.getUserSessionId();
    }

    @Override
    public String getOrderComment() {
        return orderState.getOrderComment().getValue();
    }

    @Override
    public int getConcessionDeliveryMode() {
        return orderState.getConcessionDeliveryMode().getValue();
    }

    @Override
    public SelectedSeats getSelectedSeats() {
        return orderState.getSelectedSeats().getValue();
    }

    @Override
    public Customer getCustomerDetails() {
        // A new Customer is built on each call, so assigning to its fields changes nothing in
        // OrderState, and two calls return two different objects.
        Customer customer = new Customer();
        customer.firstName = orderState.getCustomerFirstName().getValue();
        customer.lastName = orderState.getCustomerLastName().getValue();
        customer.email = orderState.getCustomerEmail().getValue();
        customer.phone = orderState.getCustomerPhoneNumber().getValue();
        return customer;
    }

    @Override
    public List<Seat> getConfirmedSeats() {
        return orderState.getConfirmedSeatsInOrder();
    }

    @Override
    public SelectedTickets getSelectedTickets() {
        return orderState.getSelectedTickets().getValue();
    }

    @Override
    public SelectedConcessions getSelectedConcessions() {
        return selectedConcessions;
    }

    @Override
    public String getLinkedBookingId() {
        return orderState.getLinkedBookingId().getValue();
    }

    @Override
    public boolean isFoodAndDrinkFromExistingBooking() {
        // The flow type is an enum compared by identity; any flow other than
        // FoodAndDrinkExistingBooking gives false.
        return orderState.getCurrentFlowType() == StateMachineFlowType.FoodAndDrinkExistingBooking;
    }

    @Override
    public double getLoyaltyPointsSpent() {
        // Points spent come back as a double while the points total below is an int; both are read
        // separately from OrderState and are not reconciled here.
        return orderState.getLoyaltyPointsSpent();
    }

    @Override
    public int getTotalPointsCost() {
        return orderState.getOrderTotalPoints();
    }
}
