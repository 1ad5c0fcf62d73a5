package nz.co.garlerex.android.movie.abc.models;

import org.joda.time.DateTime;

/**
 * Where and when the food of a booking without tickets is delivered.
 */
public class BookingDeliveryInfo {
    public String filmTitle;
    public DateTime showtime;
    /**
     * Screen, area, row and seat are text labels, not indexes.
     */
    public String screen;
    public String area;
    public String row;
    public String seatNumber;
}
