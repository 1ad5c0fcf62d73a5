/*
 * Holds where a booking's food goes (screen, area, row and seat) together with the film title and
 * showtime, as Gson reads them from the mobile API's JSON.
 */
package nz.co.garlerex.android.movie.mobileApi.models;

import org.joda.time.DateTime;

/**
 * Where the food of a mobile API booking without tickets is delivered.
 */
public class BookingDeliveryInfo {
    private String FilmTitle;
    private DateTime Showtime;
    private String Screen;
    private String Area;
    /**
     * Row and seat are kept as text, exactly as the API sends them.
     */
    private String Row;
    private String SeatNumber;

    public String getFilmTitle() {
        return FilmTitle;
    }

    public DateTime getShowtime() {
        return Showtime;
    }

    public String getScreen() {
        return Screen;
    }

    public String getArea() {
        return Area;
    }

    public String getRow() {
        return Row;
    }

    public String getSeatNumber() {
        return SeatNumber;
    }
}
