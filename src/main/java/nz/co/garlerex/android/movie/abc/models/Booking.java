package nz.co.garlerex.android.movie.abc.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

import unnamed.StringUtils;

/**
 * A purchase: its sessions with tickets and seats, its food and drink, totals and loyalty points.
 * A booking with concessions but no tickets is a concession-only booking; one that names the
 * booking it was ordered for (LinkedBookingId) is a linked booking.
 */
public class Booking {
    public String vistaBookingId;
    public int vistaBookingNumber;
    /**
     * Integer, so unlike vistaBookingNumber it can be null.
     */
    public Integer vistaTransNumber;
    public String barcode;
    /**
     * Holds a BookingSource value.
     */
    public int bookingSource;
    public String paymentTokenType;
    public String LinkedBookingId;
    public Cinema cinema;
    public List<Session> sessions;
    public List<BookingConcession> concessions;
    /**
     * Filled from concessions by groupConcessions.
     */
    public List<BookingConcession> concessionItemsForDelivery;
    public List<BookingConcession> concessionItemsForPickup;
    public BookingDeliveryInfo deliveryInfo;
    public String orderComment;
    public int bookingFeeCents;
    public int totalPurchaseValueCents;
    public DateTime creationTime;
    public DateTime collectedDate;
    public String loyaltyMemberId;
    public double loyaltyPointsEarned;
    public double loyaltyPointsRedeemed;
    public double loyaltyPointsBalance;
    public Customer customer;

    /**
     * The booking's cinema, or else the cinema of its first session that has one.
     */
    public Cinema getCinema() {
        // The fallback applies only when cinema is null. The first session in list order with a
        // cinema wins, and null is returned if none has one.
        if (cinema == null && sessions != null) {
            for (Session session : sessions) {
                if (session.getCinema() != null) {
                    return session.getCinema();
                }
            }
        }
        return cinema;
    }

    /**
     * The session with the given session id, or null; without an id, the earliest session.
     */
    public Session getSession(String sessionId) {
        if (sessions == null || sessions.isEmpty()) {
            return null;
        }
        if (sessionId == null) {
            // Sessions compare by showtime, so this is the earliest. Each session must have a
            // showtime.
            return Collections.min(sessions);
        }
        for (Session session : sessions) {
            if (sessionId.equals(session.getSessionId())) {
                return session;
            }
        }
        // An id that matches no session also gives null.
        return null;
    }

    public boolean isLinkedBooking() {
        // A null or empty LinkedBookingId means the booking is not linked.
        return !StringUtils.isEmpty(LinkedBookingId);
    }

    /**
     * True when the booking has concessions and none of its sessions has tickets.
     */
    public boolean isConcessionOnlyBooking() {
        // Without concessions this is never concession-only, even with no tickets.
        if (concessions == null || concessions.isEmpty()) {
            return false;
        }
        // Null sessions and sessions whose tickets are null or empty all count as having no
        // tickets.
        if (sessions != null) {
            for (Session session : sessions) {
                if (session.getTickets() != null && !session.getTickets().isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A concession-only booking whose every item is delivered to the seat.
     */
    public boolean isDeliveryOnlyConcessionBooking() {
        if (!isConcessionOnlyBooking()) {
            return false;
        }
        // concessions is non-null and non-empty here because the check above passed.
        for (BookingConcession concession : concessions) {
            if (concession.deliveryOption != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits concessions into those delivered to the seat (delivery option 1) and the rest, which
     * are picked up.
     */
    public void groupConcessions() {
        // Both lists are rebuilt on each call, so calling again never duplicates items. With no
        // concessions both lists are empty.
        concessionItemsForDelivery = new ArrayList<>();
        concessionItemsForPickup = new ArrayList<>();
        if (concessions != null) {
            // Every option other than 1 goes to pickup, including 0.
            for (BookingConcession concession : concessions) {
                (concession.deliveryOption == 1 ? concessionItemsForDelivery : concessionItemsForPickup).add(concession);
            }
        }
    }
}
