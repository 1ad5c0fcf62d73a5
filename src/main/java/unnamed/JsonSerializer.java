/*
 * Holds the single Gson used to write JSON here and, through JsonDeserializer, to read it. No
 * naming policy is set, so field names stay as spelled, and a Joda DateTime is written as its
 * ISO-8601 string.
 */
package unnamed;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.joda.time.DateTime;

/**
 * Writes objects as JSON. Field names are kept as spelled, and dates are ISO-8601 strings.
 */
public class JsonSerializer {

    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new TypeAdapter<DateTime>() {
                @Override
                public void write(JsonWriter out, DateTime value) throws IOException {
                    // A null date is written as JSON null; otherwise toString gives the ISO-8601
                    // text that read parses back.
                    out.value(value == null ? null : value.toString());
                }

                @Override
                public DateTime read(JsonReader in) throws IOException {
                    // A JSON null has to be consumed with nextNull, because nextString throws on a
                    // null token.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return DateTime.parse(in.nextString());
                }
            })
            .create();

    public static String serialize(Object object) {
        return GSON.toJson(object);
    }
}
