/*
 * Describes one showing in a mobile API booking. It holds the film, the start, end and delivery
 * end times, the screen, and the booked tickets and seats, all filled by Gson from JSON.
 */
package nz.co.garlerex.android.movie.mobileApi.models;

import java.util.List;

import org.joda.time.DateTime;

/**
 * One session of a mobile API booking, with its tickets and seats.
 */
public class BookingSession {
    private BookingFilm Film;
    private DateTime Showtime;
    private DateTime EndTime;
    private DateTime DeliveryEndTime;
    private String ScreenName;
    /**
     * These flags are boxed, so they are null when the JSON leaves them out, and unboxing them
     * without a check throws.
     */
    private Boolean IsAllocatedSeating;
    private Boolean HasDeliverableSeats;
    /**
     * Each ticket entry covers one ticket type with a quantity, while seats are listed one by one,
     * so the two lists can differ in length.
     */
    private List<BookingTicket> Tickets;
    private List<BookingSeat> Seats;

    public BookingFilm getFilm() {
        return Film;
    }

    public DateTime getShowtime() {
        return Showtime;
    }

    public DateTime getEndTime() {
        return EndTime;
    }

    public DateTime getDeliveryEndTime() {
        return DeliveryEndTime;
    }

    public String getScreenName() {
        return ScreenName;
    }

    public Boolean getIsAllocatedSeating() {
        return IsAllocatedSeating;
    }

    public Boolean getHasDeliverableSeats() {
        return HasDeliverableSeats;
    }

    public List<BookingTicket> getTickets() {
        return Tickets;
    }

    public List<BookingSeat> getSeats() {
        return Seats;
    }
}
