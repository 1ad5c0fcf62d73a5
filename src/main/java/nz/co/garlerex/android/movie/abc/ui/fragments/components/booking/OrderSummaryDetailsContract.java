/*
 * Defines the view model behind the order summary. It exposes observable fields and lists for data
 * binding, an update from a booking, and a callback to its host. The two lists hold one concession
 * view model per line, split into pickup and delivery.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Cinema;

/**
 * The order summary: session, cinema, seats, tickets and the concession lines for pickup and for
 * delivery, with the order comment.
 */
public interface OrderSummaryDetailsContract {

    interface ViewModel {

        ObservableBoolean getShowSessionDateTime();

        ObservableField<String> getSessionDate();

        ObservableField<String> getSessionTime();

        ObservableField<String> getDeliveryWaitTimeMessage();

        ObservableField<String> getCinemaName();

        ObservableField<String> getSeats();

        ObservableField<String> getTicketsText();

        ObservableField<String> getTicketsPrice();

        ObservableField<String> getTicketsPoints();

        ObservableList<OrderSummaryConcessionContract.ViewModel> getItemsForPickup();

        ObservableList<OrderSummaryConcessionContract.ViewModel> getItemsForDelivery();

        ObservableBoolean getCommentVisible();

        String getComment();

        void setComment(String comment);

        void update(Booking booking);

        void setCallback(Callback callback);

        void onCinemaDetailsClick();
    }

    /**
     * Extends the concession callback so one host handles both edit requests from concession lines
     * and requests to show cinema details.
     */
    interface Callback extends OrderSummaryConcessionContract.Callback {

        void showCinemaDetails(Cinema cinema);
    }
}
