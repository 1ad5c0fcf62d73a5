/*
 * Carries the loaded bookings in a bus event, together with the object that posted it, so
 * subscribers can tell whose load has finished.
 */
package nz.co.garlerex.android.movie.abc.eventbus.events;

import java.util.List;

import nz.co.garlerex.android.movie.abc.models.Booking;

/**
 * Posted when bookings have been loaded and stored.
 */
public class BookingStoreUpdatedEvent {
    public final Object sender;
    public final List<Booking> bookings;

    public BookingStoreUpdatedEvent(Object sender, List<Booking> bookings) {
        this.sender = sender;
        this.bookings = bookings;
    }
}
