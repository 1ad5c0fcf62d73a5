package nz.co.garlerex.android.movie.abc.appservice;

import nz.co.garlerex.android.movie.abc.models.Booking;

import org.joda.time.DateTime;

/**
 * When a booking's food and drink was collected at the counter.
 */
public interface IBookingCollectionService {

    /**
     * Null when the booking has not been collected.
     */
    DateTime getCollectedDate(Booking booking);
}
