/*
 * Holds the single order being built, shared by injection. Each value is an ObservableField
 * registered through field(), so reset can null them all in one loop and then restore the
 * defaults; the field objects are final and never replaced, so observers stay attached across
 * orders. The user session id and flow type are plain fields that reset and newOrder manage, and
 * the points totals are computed from the concession selections and ticket counts on each call.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import nz.co.garlerex.android.framework.model.SessionTicketType;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;
import nz.co.garlerex.android.movie.abc.models.Seat;
import nz.co.garlerex.android.movie.abc.models.SelectedSeats;
import nz.co.garlerex.android.movie.abc.models.SelectedTickets;
import nz.co.garlerex.android.movie.abc.observables.ObservableField;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;

import org.joda.time.DateTime;

/**
 * The order being made: what was chosen, who the customer is and how the food reaches them. Each
 * value is an observable field, so screens follow its changes.
 */
@Singleton
public class OrderState {

    private final SelectedConcessions selectedConcessions;
    /**
     * Must stay declared above the fields that call field(): initializers run in order, and
     * field() would otherwise add to a null list.
     */
    private final List<ObservableField<?>> fields = new ArrayList<>();

    private final ObservableField<String> bookingId = field();
    private final ObservableField<String> cinemaId = field();
    private final ObservableField<String> filmId = field();
    private final ObservableField<String> indexingSessionId = field();
    private final ObservableField<String> ticketingSessionId = field();
    private final ObservableField<String> linkedBookingId = field();
    private final ObservableField<String> linkingBookingSessionId = field();
    private final ObservableField<Integer> concessionDeliveryMode = field();
    private final ObservableField<DateTime> currentlySelectedDate = field();
    private final ObservableField<DateTime> orderTimeoutDateTime = field();
    private final ObservableField<Boolean> prompted3DGlassesAlready = field();
    private final ObservableField<String> orderComment = field();
    private final ObservableField<String> customerFirstName = field();
    private final ObservableField<String> customerLastName = field();
    private final ObservableField<String> customerEmail = field();
    private final ObservableField<String> customerPhoneNumber = field();
    private final ObservableField<String> zipCode = field();
    private final ObservableField<SelectedSeats> selectedSeats = field();
    private final ObservableField<SelectedTickets> selectedTickets = field();
    /**
     * Not an observable, so reset clears it separately; getConfirmedSeatsInOrder hands out this
     * live list.
     */
    private final List<Seat> confirmedSeatsInOrder = new ArrayList<>();
    private StateMachineFlowType currentFlowType;
    private String userSessionId;

    @Inject
    public OrderState(SelectedConcessions selectedConcessions) {
        this.selectedConcessions = selectedConcessions;
        // Sets the defaults and the first user session id at construction.
        reset();
    }

    private <T> ObservableField<T> field() {
        ObservableField<T> field = new ObservableField<>();
        fields.add(field);
        return field;
    }

    /**
     * Clears every value and the basket and starts a new user session, so nothing of the last
     * order is left.
     */
    public void reset() {
        // The injected SelectedConcessions object is kept and reset from a fresh one rather than
        // replaced, so other holders of it keep the same object.
        selectedConcessions.reset(new SelectedConcessions());
        // Nulling must come before the defaults below, which it would otherwise wipe; a field
        // added with field() and given no default here starts null.
        for (ObservableField<?> field : fields) {
            field.set(null);
        }
        concessionDeliveryMode.setValue(0);
        prompted3DGlassesAlready.setValue(false);
        selectedSeats.setValue(new SelectedSeats());
        selectedTickets.setValue(new SelectedTickets());
        confirmedSeatsInOrder.clear();
        currentFlowType = null;
        // A random UUID without its four hyphens: 32 hexadecimal characters.
        userSessionId = UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Clears the values for the next order in the same user session, so the order left open in it
     * can still be cancelled.
     */
    public OrderState newOrder() {
        // Saved first because reset replaces the id.
        String openUserSessionId = userSessionId;
        reset();
        userSessionId = openUserSessionId;
        return this;
    }

    /**
     * Fills the customer fields from the details saved with the last paid order, if any.
     */
    public OrderState populateCustomerDetails(UserSettings userSettings) {
        UserSettings.CustomerDetail customerDetail = userSettings.getCustomerDetail();
        // With no saved details the customer fields keep their values, which are null right after
        // a reset.
        if (customerDetail != null) {
            customerFirstName.setValue(customerDetail.firstName);
            customerLastName.setValue(customerDetail.lastName);
            customerEmail.setValue(customerDetail.email);
            customerPhoneNumber.setValue(customerDetail.phone);
        }
        return this;
    }

    public StateMachineFlowType getCurrentFlowType() {
        return currentFlowType;
    }

    public void setCurrentFlowType(StateMachineFlowType currentFlowType) {
        this.currentFlowType = currentFlowType;
    }

    /**
     * False while no flow type is set.
     */
    public boolean isFoodAndDrinkFlow() {
        return currentFlowType == StateMachineFlowType.FoodAndDrink
                || currentFlowType == StateMachineFlowType.FoodAndDrinkExistingBooking;
    }

    public String getUserSessionId() {
        return userSessionId;
    }

    /**
     * Points paid for the food and drink.
     */
    public double getLoyaltyPointsSpent() {
        // Summed as a double; with no selections the result is 0.
        double points = 0;
        for (Selection selection : selectedConcessions.getSelections()) {
            points += selection.getPointsCost();
        }
        return points;
    }

    /**
     * Points paid for the whole order: each ticket type's points times its count, plus the food
     * and drink.
     */
    public int getOrderTotalPoints() {
        // Example: 2 tickets of a type costing 150 points plus food worth 75.5 give 300 + 75.5 =
        // 375.5, returned as 375, since the cast drops the fraction. Ticket entries with no type
        // or no points cost add nothing.
        double points = getLoyaltyPointsSpent();
        // Needs a tickets value to be stored, as reset does.
        for (SelectedTickets.TicketTracker ticketTracker : selectedTickets.getValue().getSelectedTickets().values()) {
            SessionTicketType type = ticketTracker.getType();
            if (type != null && type.LoyaltyPointsCost != null) {
                points += ticketTracker.getTicketCount() * type.LoyaltyPointsCost;
            }
        }
        return (int) points;
    }

    /**
     * Returns the live list, so callers add and clear seats on it directly.
     */
    public List<Seat> getConfirmedSeatsInOrder() {
        return confirmedSeatsInOrder;
    }

    /**
     * Like the getters below, returns the field itself; callers read and set values through it and
     * may observe it.
     */
    public ObservableField<String> getBookingId() {
        return bookingId;
    }

    public ObservableField<String> getCinemaId() {
        return cinemaId;
    }

    public ObservableField<String> getFilmId() {
        return filmId;
    }

    public ObservableField<String> getIndexingSessionId() {
        return indexingSessionId;
    }

    public ObservableField<String> getTicketingSessionId() {
        return ticketingSessionId;
    }

    public ObservableField<String> getLinkedBookingId() {
        return linkedBookingId;
    }

    public ObservableField<String> getLinkingBookingSessionId() {
        return linkingBookingSessionId;
    }

    public ObservableField<Integer> getConcessionDeliveryMode() {
        return concessionDeliveryMode;
    }

    public ObservableField<DateTime> getCurrentlySelectedDate() {
        return currentlySelectedDate;
    }

    public ObservableField<DateTime> getOrderTimeoutDateTime() {
        return orderTimeoutDateTime;
    }

    public ObservableField<Boolean> prompted3DGlassesAlready() {
        return prompted3DGlassesAlready;
    }

    public ObservableField<String> getOrderComment() {
        return orderComment;
    }

    public ObservableField<String> getCustomerFirstName() {
        return customerFirstName;
    }

    public ObservableField<String> getCustomerLastName() {
        return customerLastName;
    }

    public ObservableField<String> getCustomerEmail() {
        return customerEmail;
    }

    public ObservableField<String> getCustomerPhoneNumber() {
        return customerPhoneNumber;
    }

    public ObservableField<String> getZipCode() {
        return zipCode;
    }

    public ObservableField<SelectedSeats> getSelectedSeats() {
        return selectedSeats;
    }

    public ObservableField<SelectedTickets> getSelectedTickets() {
        return selectedTickets;
    }
}
