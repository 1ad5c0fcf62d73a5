/*
 * Declares the booking operations: building a Booking from the current order or from a
 * ConfirmOrderResponse, storing and looking up bookings by id, and deleting a member's bookings.
 * The list loads as a jdeferred Promise that resolves with the bookings or fails with a
 * DataLoadError over the same list type. isBookingsCacheValid and getBookingsFromCache read the
 * cached list synchronously.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import java.util.List;

import nz.co.garlerex.android.framework.service.responses.ConfirmOrderResponse;
import nz.co.garlerex.android.movie.abc.appservice.models.DataLoadError;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;

import org.jdeferred.Promise;

/**
 * The user's bookings: those stored on the device and those the mobile API knows for the member.
 */
public interface BookingService {

    Booking getBookingFromOrderState();

    Booking getBookingFromOrderResponse(ConfirmOrderResponse response);

    void storeBookings(List<Booking> bookings);

    void storeBooking(Booking booking);

    Booking getBookingDetailsForId(String bookingId);

    void deleteMemberBookings(String memberId, boolean includeAnonymous);

    Promise<List<Booking>, DataLoadError<List<Booking>>, TaskSuccessState> getBookings(boolean useCache);

    boolean isBookingsCacheValid();

    List<Booking> getBookingsFromCache();
}
