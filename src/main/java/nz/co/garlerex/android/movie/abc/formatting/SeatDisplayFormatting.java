/*
 * Builds display text for where a booking sits. Both screen-and-seat methods reduce their input to
 * an optional screen name and an optional seat text, then share screenAndSeats to join them. The
 * session form lists every booked seat label. The delivery form names one row and seat and always
 * separates the parts with a newline.
 */
package nz.co.garlerex.android.movie.abc.formatting;

import java.util.ArrayList;
import java.util.List;

import android.text.TextUtils;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.models.BookingDeliveryInfo;
import nz.co.garlerex.android.movie.abc.models.DeliverySeat;
import nz.co.garlerex.android.movie.abc.models.Seat;
import nz.co.garlerex.android.movie.abc.models.Session;
import unnamed.StringUtils;

/**
 * Texts for screens and seats.
 */
public class SeatDisplayFormatting {

    /**
     * e.g. "Row F, Seat 12".
     */
    public static String getSeatForDisplay(StringResources stringResources, DeliverySeat seat) {
        // The row label fills the first slot of the resource format and the seat label without its
        // row fills the second.
        return stringResources.getString(R.string.seat_row_and_number, seat.RowLabel, seat.SeatLabelExcludingRow);
    }

    /**
     * The screen, then the separator, then the seats, e.g. "Screen 3", "Seats: F11, F12". A part
     * that is missing is left out.
     */
    public static String getScreenAndSeatListForDisplay(StringResources stringResources, Session session, String separator) {
        List<String> seatLabels = new ArrayList<>();
        // A null seat list is treated like an empty one, giving no seats part.
        if (session.getSeats() != null) {
            for (Seat seat : session.getSeats()) {
                seatLabels.add(seat.getSeatLabel());
            }
        }
        // Null, rather than an empty string, marks that there are no seats, so screenAndSeats
        // skips both the seats and the separator.
        String seats = seatLabels.isEmpty() ? null
                : stringResources.getString(R.string.seats_list, TextUtils.join(", ", seatLabels));
        return screenAndSeats(stringResources, session.getScreenName(), seats, separator);
    }

    /**
     * The screen and the seat the food goes to, one per line.
     */
    public static String getScreenAndSeatListForDisplay(StringResources stringResources, BookingDeliveryInfo deliveryInfo) {
        // The seat is left out whenever the row is empty, even if a seat number is set.
        String seat = StringUtils.isEmpty(deliveryInfo.row) ? null
                : stringResources.getString(R.string.seat_row_and_number, deliveryInfo.row, deliveryInfo.seatNumber);
        return screenAndSeats(stringResources, deliveryInfo.screen, seat, "\n");
    }

    private static String screenAndSeats(StringResources stringResources, String screen, String seats, String separator) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(screen)) {
            sb.append(stringResources.getString(R.string.screen_name, screen));
        }
        if (seats != null) {
            // The separator goes only between two parts. A screen alone gives "Screen 3", seats
            // alone give "Seats: F11", both are joined with the separator, and neither gives "".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(seats);
        }
        return sb.toString();
    }
}
