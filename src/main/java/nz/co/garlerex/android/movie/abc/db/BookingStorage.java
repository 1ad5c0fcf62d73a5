package nz.co.garlerex.android.movie.abc.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.models.Booking;
import unnamed.JsonDeserializer;
import unnamed.JsonSerializer;

/**
 * Keeps bookings on the device, one JSON entry per Vista booking id.
 */
@Singleton
public class BookingStorage {

    private final SharedPreferences mPreferences;

    @Inject
    public BookingStorage(VistaApplication application) {
        // Every value in this file must be a booking JSON string, because loadBookings casts and
        // parses them all.
        mPreferences = application.getSharedPreferences("bookings", Context.MODE_PRIVATE);
    }

    /**
     * A booking already stored under the same id is replaced.
     */
    public void store(List<Booking> bookings) {
        // One editor for the whole batch, so all bookings are written by a single apply().
        SharedPreferences.Editor editor = mPreferences.edit();
        for (Booking booking : bookings) {
            editor.putString(booking.vistaBookingId, JsonSerializer.serialize(booking));
        }
        editor.apply();
    }

    /**
     * Null when no booking is stored under the id.
     */
    public Booking loadBookingDetailsForId(String bookingId) {
        String json = mPreferences.getString(bookingId, null);
        return json == null ? null : JsonDeserializer.deserialize(json, Booking.class);
    }

    public List<Booking> loadBookings() {
        List<Booking> bookings = new ArrayList<>();
        // The list follows whatever order getAll() gives, so callers that need an order must sort
        // it themselves.
        for (Object json : mPreferences.getAll().values()) {
            bookings.add(JsonDeserializer.deserialize((String) json, Booking.class));
        }
        return bookings;
    }

    /**
     * Deletes the member's bookings, and with includeAnonymous also those made without a member.
     */
    public void deleteMemberBookings(String memberId, boolean includeAnonymous) {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (Booking booking : loadBookings()) {
            // With a null memberId only anonymous bookings can match; with a null memberId and
            // includeAnonymous false, nothing is removed.
            if ((memberId != null && Objects.equals(booking.loyaltyMemberId, memberId))
                    || (includeAnonymous && booking.loyaltyMemberId == null)) {
                // Removals gather in one editor and are applied together after the loop.
                editor.remove(booking.vistaBookingId);
            }
        }
        editor.apply();
    }
}
