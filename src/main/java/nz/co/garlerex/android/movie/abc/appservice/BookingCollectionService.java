/*
 * Looks up a booking's collection time in a private SharedPreferences file, keyed by
 * vistaBookingId, and returns it as a DateTime.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.models.Booking;

import org.joda.time.DateTime;

/**
 * Reads the collection times recorded on this device, in milliseconds by booking id.
 */
public class BookingCollectionService implements IBookingCollectionService {

    private final SharedPreferences collectedDates;

    @Inject
    public BookingCollectionService(VistaApplication application) {
        collectedDates = application.getSharedPreferences("booking_collected_dates", Context.MODE_PRIVATE);
    }

    @Override
    public DateTime getCollectedDate(Booking booking) {
        long millis = collectedDates.getLong(booking.vistaBookingId, 0);
        // A missing key reads as the default 0 and gives null, so a stored 0 also reads as not
        // collected.
        return millis == 0 ? null : new DateTime(millis);
    }
}
