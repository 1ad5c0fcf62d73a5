/*
 * Fills the observable fields of an order summary from a Booking: session date and time, cinema
 * and seats, tickets with price and loyalty points, and concession rows split into pickup and
 * delivery lists. update stores the booking and then runs four steps in order, each reading the
 * stored booking; the concession step also reads the shared OrderState and SelectedConcessions.
 * Each concession row is a freshly injected row view model whose callback is this object, so its
 * edit requests pass through here to the details callback. The order comment is not held locally
 * but read from and written to OrderState.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking;

import android.databinding.ObservableBoolean;

import com.google.inject.Inject;

import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.formatting.SeatDisplayFormatting;
import nz.co.garlerex.android.movie.abc.formatting.TicketDisplayFormatting;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.models.Ticket;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import org.joda.time.DateTime;

public class OrderSummaryDetailViewModel implements OrderSummaryConcessionContract.Callback, OrderSummaryDetailsContract.ViewModel {

    /**
     * Stays false until updateTimes finds both a start time and a film title.
     */
    private final ObservableBoolean showSessionDateTime = new ObservableBoolean(false);
    private final ObservableField<String> sessionDate = new ObservableField<>();
    private final ObservableField<String> sessionTime = new ObservableField<>();
    private final ObservableField<String> deliveryWaitTimeMessage = new ObservableField<>();
    private final ObservableField<String> cinemaName = new ObservableField<>();
    private final ObservableField<String> seats = new ObservableField<>();
    private final ObservableField<String> ticketsText = new ObservableField<>();
    private final ObservableField<String> ticketsPrice = new ObservableField<>();
    private final ObservableField<String> ticketsPoints = new ObservableField<>();
    private final ObservableBoolean commentVisible = new ObservableBoolean(false);
    private final ObservableArrayList<OrderSummaryConcessionContract.ViewModel> itemsForPickup = new ObservableArrayList<>();
    private final ObservableArrayList<OrderSummaryConcessionContract.ViewModel> itemsForDelivery = new ObservableArrayList<>();

    private final AppSettings appSettings;
    private final IDateFormatProvider dateFormatProvider;
    private final StringResources stringResources;
    private final CurrencyDisplayFormatting currencyDisplayFormatting;
    private final SelectedConcessions selectedConcessions;
    private final OrderState orderState;

    private Booking booking;
    private OrderSummaryDetailsContract.Callback callback;

    @Inject
    public OrderSummaryDetailViewModel(
            AppSettings appSettings,
            IDateFormatProvider dateFormatProvider,
            StringResources stringResources,
            CurrencyDisplayFormatting currencyDisplayFormatting,
            OrderState orderState,
            SelectedConcessions selectedConcessions) {

        this.appSettings = appSettings;
        this.dateFormatProvider = dateFormatProvider;
        this.stringResources = stringResources;
        this.currencyDisplayFormatting = currencyDisplayFormatting;
        this.selectedConcessions = selectedConcessions;
        this.orderState = orderState;
    }

    @Override
    public ObservableBoolean getShowSessionDateTime() {
        return showSessionDateTime;
    }

    @Override
    public ObservableField<String> getSessionDate() {
        return sessionDate;
    }

    @Override
    public ObservableField<String> getSessionTime() {
        return sessionTime;
    }

    @Override
    public ObservableField<String> getDeliveryWaitTimeMessage() { return deliveryWaitTimeMessage; }

    @Override
    public ObservableField<String> getCinemaName() {
        return cinemaName;
    }

    @Override
    public ObservableField<String> getSeats() {
        return seats;
    }

    @Override
    public ObservableField<String> getTicketsText() {
        return ticketsText;
    }

    @Override
    public ObservableField<String> getTicketsPrice() {
        return ticketsPrice;
    }

    @Override
    public ObservableField<String> getTicketsPoints() {
        return ticketsPoints;
    }

    @Override
    public ObservableArrayList<OrderSummaryConcessionContract.ViewModel> getItemsForPickup() { return itemsForPickup; }

    @Override
    public ObservableArrayList<OrderSummaryConcessionContract.ViewModel> getItemsForDelivery() { return itemsForDelivery; }

    @Override
    public ObservableBoolean getCommentVisible() { return commentVisible; }

    /**
     * Delegates to OrderState, so the comment outlives this view model and is shared with anything
     * else reading the order state.
     */
    @Override
    public String getComment() { return this.orderState.getOrderComment().getValue(); }

    @Override
    public void setComment(String comment) { this.orderState.getOrderComment().setValue(comment); }

    @Override
    public void update(Booking booking) {

        this.booking = booking;

        updateTimes();

        updateCinemaDetails();

        updateTickets();

        updateConcessions();
    }

    @Override
    public void setCallback(OrderSummaryDetailsContract.Callback callback) {

        this.callback = callback;
    }

    @Override
    public void onCinemaDetailsClick() {
        // Ignores clicks made before update or when the booking has no cinema; setCallback must
        // already have been called.
        if (booking != null && booking.cinema != null) {
            callback.showCinemaDetails(booking.cinema);
        }
    }

    @Override
    public void showEditConcessionSelection(Selection concessionSelection) {

        // Forwards edit requests from a concession row to the details callback.
        callback.showEditConcessionSelection(concessionSelection);
    }

    private void updateTimes() {
        // A session with tickets wins and supplies a start and end time; otherwise deliveryInfo
        // supplies a title and showtime with no end time.
        boolean ticketPurchase = false;
        String filmTitle = null;
        DateTime startTime = null;
        DateTime endTime = null;
        Session ticketSession = (booking.sessions != null && !booking.sessions.isEmpty())
                ? booking.sessions.get(0) : null;

        if (ticketSession != null && ticketSession.getTickets() != null && !ticketSession.getTickets().isEmpty()) {
            ticketPurchase = true;
            startTime = ticketSession.getShowtime();
            endTime = ticketSession.getEndTime();
            filmTitle = ticketSession.getFilm().getTitle();
        } else if (booking.deliveryInfo != null) {
            filmTitle = booking.deliveryInfo.filmTitle;
            startTime = booking.deliveryInfo.showtime;
        }

        // Both are required even in the ticket branch, where the title is not shown; if either is
        // missing, the date and time block is hidden but the old text is left in place.
        if (startTime != null && filmTitle != null) {
            sessionDate.set(dateFormatProvider.EEEE_d_MMMM(startTime));

            final StringBuilder sb = new StringBuilder("");
            // Ticket purchases show "start - end", or just the start when there is no end time;
            // other bookings show "Title, start", with the title trimmed.
            if (ticketPurchase) {
                sb.append(dateFormatProvider.shortTime(startTime));
                if (endTime != null) {
                    sb.append(" - ");
                    sb.append(dateFormatProvider.shortTime(endTime));
                }
            } else {
                sb.append(filmTitle.trim());
                sb.append(", ");
                sb.append(dateFormatProvider.shortTime(startTime));
            }

            sessionTime.set(sb.toString());
            showSessionDateTime.set(true);
        } else {
            showSessionDateTime.set(false);
        }
    }

    private void updateCinemaDetails() {
        // In the food-and-drink flow the seats come from deliveryInfo even when sessions exist.
        boolean foodAndDrinkFlow = orderState.isFoodAndDrinkFlow();
        StringBuilder cinemaSb = new StringBuilder("");

        if (booking.cinema != null) {
            cinemaSb.append(booking.cinema.getName());
        }

        StringBuilder seatsSb = new StringBuilder("");
        // Seats come from the first session's screen and seat list joined by newlines; otherwise
        // from deliveryInfo if present, else the field becomes empty.
        if (!foodAndDrinkFlow && booking.sessions != null && !booking.sessions.isEmpty()) {
            Session session = booking.sessions.get(0);
            if (session != null) {
                seatsSb.append(SeatDisplayFormatting.getScreenAndSeatListForDisplay(stringResources, session, "\n"));
            }
        } else if (booking.deliveryInfo != null) {
            seatsSb.append(SeatDisplayFormatting.getScreenAndSeatListForDisplay(stringResources, booking.deliveryInfo));
        }

        cinemaName.set(cinemaSb.toString());
        seats.set(seatsSb.toString());
    }

    private void updateTickets() {
        int bookingFeeAmount = booking.bookingFeeCents;
        Session ticketSession = (booking.sessions != null && !booking.sessions.isEmpty())
                ? booking.sessions.get(0) : null;
        if (ticketSession != null) {
            // booking.cinema is dereferenced without a check, so a booking with a session must
            // also have a cinema.
            String cinemaId = booking.cinema.getId();
            List<Ticket> tickets = ticketSession.getTickets();

            // The ticket text is set only when there are tickets, but the price is computed from
            // the list even when it is null or empty, with the booking fee passed along.
            if (tickets != null && !tickets.isEmpty()) {
                String ticketListForDisplay = TicketDisplayFormatting.getTicketListForDisplay(stringResources, tickets, "\n");
                ticketsText.set(ticketListForDisplay);
            }

            String priceForDisplay = TicketDisplayFormatting.getTotalTicketPriceWithBookingOrServiceFee(
                    tickets,
                    currencyDisplayFormatting,
                    cinemaId,
                    bookingFeeAmount);

            ticketsPrice.set(priceForDisplay);

            double totalPoints = ticketSession.getTicketLoyaltyPoints();
            // Zero points gives an empty label; any other total is formatted by AppSettings and
            // inserted into the earned-points string.
            String pointsLabel = (totalPoints == 0) ? "" : stringResources.getString(R.string.booking_detail_fragment_earned_points, appSettings.getFormattedPoints(totalPoints));

            ticketsPoints.set(pointsLabel);
        }
    }

    private void updateConcessions() {

        // Cleared first so that repeated update calls replace the rows instead of appending
        // duplicates.
        itemsForPickup.clear();
        itemsForDelivery.clear();

        boolean concessionDeliveryByCustomer = false;

        // delivery mode 1 = delivery, 2 = pickup, 3 = both
        if (orderState.getConcessionDeliveryMode().getValue() == 1) {
            concessionDeliveryByCustomer = true;
        }

        // Delivery information is shown only outside the food-and-drink flow when the order mode
        // is 1, while comments are shown whenever the order mode is 1.
        boolean showDeliveryInformation = !orderState.isFoodAndDrinkFlow() && concessionDeliveryByCustomer;

        for (Selection selection : selectedConcessions.getSelections()) {

            // A new instance is made for every selection; its flags and callback are set before
            // update, so its first details text already reflects them.
            OrderSummaryConcessionContract.ViewModel model = Injection.getInjector().getInstance(OrderSummaryConcessionContract.ViewModel.class);

            model.setShowDeliveryInformation(showDeliveryInformation);

            model.setShowComment(concessionDeliveryByCustomer);

            model.setCallback(this);
            model.update(booking.cinema.getId(), selection);

            int availableDeliveryMode = selection.getConcession().getAvailableDeliveryMode();

            // Item mode 1 goes to delivery and 2 to pickup; mode 3 follows the order's mode, so an
            // item with mode 3 in an order with mode 2 goes to pickup. An order mode outside 1 to
            // 3 builds the row but adds it to neither list. Any other item mode throws, which
            // stops the loop and skips the notice update below.
            switch (availableDeliveryMode) {
                case 1:
                    itemsForDelivery.add(model);
                    break;

                case 2:
                    itemsForPickup.add(model);
                    break;

                case 3:
                    // Items offering both modes follow the order's chosen mode; an order offering
                    // both (3) takes delivery, as the delivery mode choice does.
                    switch (orderState.getConcessionDeliveryMode().getValue()) {
                        case 1:
                        case 3:
                            itemsForDelivery.add(model);
                            break;

                        case 2:
                            itemsForPickup.add(model);
                            break;
                    }
                    break;

                default:
                    throw new IllegalArgumentException("Unexpected delivery mode " + availableDeliveryMode);
            }
        }
        // The wait-time message and comment entry appear only when at least one row was routed to
        // delivery; otherwise the message is cleared to null.
        boolean showDeliveryNotice = !itemsForDelivery.isEmpty();
        deliveryWaitTimeMessage.set(showDeliveryNotice ? appSettings.getDeliveryWaitTimeMsg() : null);
        commentVisible.set(showDeliveryNotice);
    }
}
