/*
 * Serializes and deserializes the mobile API models through one shared Gson instance. Joda
 * DateTime values are written as their ISO 8601 toString text and read back by parsing that text.
 */
package nz.co.garlerex.android.movie.mobileApi.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import org.joda.time.DateTime;

/**
 * The mobile API's JSON: field names as they are, dates as ISO 8601 text.
 */
public final class Json {
    /**
     * Both adapters are registered for DateTime, so every DateTime field, such as a booking's
     * CreatedDate, goes through the same text form in both directions.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, (JsonSerializer<DateTime>) (src, type, context) -> new JsonPrimitive(src.toString()))
            .registerTypeAdapter(DateTime.class, (JsonDeserializer<DateTime>) (json, type, context) -> new DateTime(json.getAsString()))
            .create();

    private Json() {
    }

    public static String serialize(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T deserialize(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
