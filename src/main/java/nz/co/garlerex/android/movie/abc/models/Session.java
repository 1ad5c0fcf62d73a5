/*
 * Holds one session's data through getters and setters, with two fallbacks: the cinema and film
 * ids are taken from the linked Cinema or Film when they were not set directly. It also totals the
 * loyalty points of its tickets and orders sessions by showtime. Booking.getSession relies on that
 * ordering, through Collections.min, to find the earliest session. Comparing needs a showtime on
 * both sessions.
 */
package nz.co.garlerex.android.movie.abc.models;

import java.util.List;

import org.joda.time.DateTime;

/**
 * A showing of a film at a cinema, with the tickets and seats booked for it. Sessions sort by
 * showtime.
 */
public class Session implements Comparable<Session> {
    /**
     * Unique across cinemas; sessionId is the cinema's own id for the session.
     */
    private String ID;
    private String sessionId;
    private String cinemaId;
    private String filmId;
    private Cinema cinema;
    private Film film;
    private DateTime showtime;
    private DateTime endTime;
    private DateTime deliveryEndTime;
    private String screenName;
    private int screenNumber;
    private String[] attributeShortNames;
    /**
     * Boxed flags such as this one can be null when no value was given. allowTicketSales is a
     * primitive, so it defaults to false instead.
     */
    private Boolean allowChildAdmits;
    private boolean allowTicketSales;
    private Boolean isAllocatedSeating;
    private Boolean hasDeliverableArea;
    private Integer trailerDuration;
    /**
     * May be null. getTicketLoyaltyPoints treats null as no tickets, and Booking checks both for
     * null and for an empty list.
     */
    private List<Ticket> tickets;
    private List<Seat> seats;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The id given, else that of the session's cinema (a session from the mobile API carries only
     * its cinema).
     */
    public String getCinemaId() {
        // An explicit cinemaId wins even when a cinema is also set; with neither of them, the
        // result is null.
        return cinemaId == null && cinema != null ? cinema.getId() : cinemaId;
    }

    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    /**
     * The id given, else that of the session's film.
     */
    public String getFilmId() {
        // Same rule as getCinemaId: an explicit filmId wins, and the result is null when neither
        // filmId nor a film is set.
        return filmId == null && film != null ? film.getId() : filmId;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    public Cinema getCinema() {
        return cinema;
    }

    public void setCinema(Cinema cinema) {
        this.cinema = cinema;
    }

    public Film getFilm() {
        return film;
    }

    public void setFilm(Film film) {
        this.film = film;
    }

    public DateTime getShowtime() {
        return showtime;
    }

    public void setShowtime(DateTime showtime) {
        this.showtime = showtime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(DateTime endTime) {
        this.endTime = endTime;
    }

    public DateTime getDeliveryEndTime() {
        return deliveryEndTime;
    }

    public void setDeliveryEndTime(DateTime deliveryEndTime) {
        this.deliveryEndTime = deliveryEndTime;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * The screen number is stored but has no getter in this class; getScreenName is what exposes
     * the screen.
     */
    public void setScreenNumber(int screenNumber) {
        this.screenNumber = screenNumber;
    }

    public String[] getAttributeShortNames() {
        return attributeShortNames;
    }

    public void setAttributeShortNames(String[] attributeShortNames) {
        this.attributeShortNames = attributeShortNames;
    }

    public void setAllowChildAdmits(Boolean allowChildAdmits) {
        this.allowChildAdmits = allowChildAdmits;
    }

    public void setAllowTicketSales(boolean allowTicketSales) {
        this.allowTicketSales = allowTicketSales;
    }

    public Boolean getIsAllocatedSeating() {
        return isAllocatedSeating;
    }

    public void setIsAllocatedSeating(Boolean isAllocatedSeating) {
        this.isAllocatedSeating = isAllocatedSeating;
    }

    public Boolean getHasDeliverableArea() {
        return hasDeliverableArea;
    }

    public void setHasDeliverableArea(Boolean hasDeliverableArea) {
        this.hasDeliverableArea = hasDeliverableArea;
    }

    public void setTrailerDuration(Integer trailerDuration) {
        this.trailerDuration = trailerDuration;
    }

    public List<Ticket> getTickets() {
        // Returns the stored list itself, so changes made to it change the session.
        return tickets;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    public List<Seat> getSeats() {
        return seats;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }

    /**
     * Loyalty points the tickets cost: each ticket type's points times its count, summed.
     */
    public double getTicketLoyaltyPoints() {
        double points = 0;
        if (tickets != null) {
            for (Ticket ticket : tickets) {
                // Each Ticket line stands for ticketCount tickets of one type, so the per-ticket
                // cost is scaled by the count. For example, 2 tickets at 150 points add 300.
                points += ticket.loyaltyPointsCost * ticket.ticketCount;
            }
        }
        return points;
    }

    @Override
    public int compareTo(Session other) {
        // Joda compares the underlying instants, so sessions in different time zones still order
        // by real time. A null showtime on either side throws NullPointerException.
        return showtime.compareTo(other.showtime);
    }
}
