/*
 * Keeps the user's device-local settings in a private SharedPreferences file named user_settings.
 * Customer details are stored as one JSON string and favourite cinema ids as a string set. Reads
 * turn the stored JSON back into a CustomerDetail, and as a Guice singleton all callers share one
 * preferences handle.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import nz.co.garlerex.android.movie.abc.VistaApplication;
import unnamed.JsonDeserializer;
import unnamed.JsonSerializer;

/**
 * The user's own settings, kept on the device: the customer details of the last paid order and
 * the favourite cinemas.
 */
@Singleton
public class UserSettings {

    private static final String KEY_CUSTOMER_DETAIL = "customer_detail";
    private static final String KEY_FAVOURITE_CINEMA_IDS = "favourite_cinema_ids";

    /**
     * Serialized whole into one JSON string, so all four fields are saved and restored together.
     */
    public static class CustomerDetail {
        public String firstName;
        public String lastName;
        public String email;
        public String phone;
    }

    private final SharedPreferences mPreferences;

    @Inject
    public UserSettings(VistaApplication application) {
        mPreferences = application.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    /**
     * Null until an order has been paid.
     */
    public CustomerDetail getCustomerDetail() {
        String json = mPreferences.getString(KEY_CUSTOMER_DETAIL, null);
        return json == null ? null : JsonDeserializer.deserialize(json, CustomerDetail.class);
    }

    public void setCustomerDetail(CustomerDetail customerDetail) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getCustomerDetail already sees the new value.
        mPreferences.edit().putString(KEY_CUSTOMER_DETAIL, JsonSerializer.serialize(customerDetail)).apply();
    }

    public Set<String> getFavouriteCinemaIds() {
        // Falls back to an empty set when nothing is stored; the set Android returns must not be
        // modified by callers.
        return mPreferences.getStringSet(KEY_FAVOURITE_CINEMA_IDS, Collections.<String>emptySet());
    }
}
