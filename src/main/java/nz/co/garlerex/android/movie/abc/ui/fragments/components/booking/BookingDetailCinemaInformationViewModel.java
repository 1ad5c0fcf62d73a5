/*
 * Does all its work in the constructor, which writes the cinema name, session lines and seat rows
 * straight into the given view and keeps the row specs it built for getSpecs. Seats are grouped by
 * row label in the order rows are first met. Each group becomes one BookingRowSpec whose expanded
 * flag comes from the caller's array at the same position.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.Seat;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.ui.views.BookingDetailsSeatListContainer;
import nz.co.garlerex.android.movie.abc.ui.views.BookingDetailsSeatListContainer.BookingRowSpec;

/**
 * Fills a booking's cinema information block: the cinema, the first session's film, time and
 * screen, and its seats by row.
 */
public class BookingDetailCinemaInformationViewModel {
    private final List<BookingRowSpec> specs = new ArrayList<>();

    /**
     * @param isSeatExpandedArray which seat rows start expanded, in row order, or null for none
     */
    public BookingDetailCinemaInformationViewModel(Booking booking, Context context, View view, boolean[] isSeatExpandedArray) {
        Cinema cinema = booking.getCinema();
        ((TextView) view.findViewById(R.id.cinema_information_cinema_name)).setText(cinema == null ? "" : cinema.getName());

        // A food and drink order may have no session, and an order in progress no showtime yet.
        Session session = booking.getSession(null);
        List<String> sessionLines = new ArrayList<>();
        // LinkedHashMap keeps rows in first-seen order, so seats A1, A2, B5, A3 give row A with
        // "1, 2, 3" and then row B with "5". A repeated row label never makes a second spec.
        Map<String, List<String>> seatsByRow = new LinkedHashMap<>();
        if (session != null) {
            if (session.getFilm() != null) {
                sessionLines.add(session.getFilm().getTitle());
            }
            if (session.getShowtime() != null) {
                sessionLines.add(DateUtils.formatDateTime(context, session.getShowtime().getMillis(),
                        DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
            }
            if (!TextUtils.isEmpty(session.getScreenName())) {
                sessionLines.add(context.getString(R.string.screen_name, session.getScreenName()));
            }
            if (session.getSeats() != null) {
                for (Seat seat : session.getSeats()) {
                    if (!seatsByRow.containsKey(seat.getRowLabel())) {
                        seatsByRow.put(seat.getRowLabel(), new ArrayList<String>());
                    }
                    seatsByRow.get(seat.getRowLabel()).add(seat.getSeatNumber());
                }
            }
        }
        ((TextView) view.findViewById(R.id.cinema_information_session)).setText(TextUtils.join("\n", sessionLines));

        for (Map.Entry<String, List<String>> row : seatsByRow.entrySet()) {
            int index = specs.size();
            // The flag is matched by spec position, not by row label. A null or short array leaves
            // the remaining rows collapsed; for example, {true} expands only the first row.
            boolean expanded = isSeatExpandedArray != null && index < isSeatExpandedArray.length && isSeatExpandedArray[index];
            specs.add(new BookingRowSpec(context.getString(R.string.booking_seat_row, row.getKey()),
                    TextUtils.join(", ", row.getValue()), expanded));
        }
        ((BookingDetailsSeatListContainer) view.findViewById(R.id.cinema_information_seat_list)).setSpecs(specs);
    }

    /**
     * Returns the instance's own list, the same object that was passed to setSpecs.
     */
    public List<BookingRowSpec> getSpecs() {
        return specs;
    }
}
