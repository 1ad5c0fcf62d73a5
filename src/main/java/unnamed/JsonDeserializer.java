package unnamed;

/**
 * Reads JSON written by the server or by JsonSerializer.
 */
public class JsonDeserializer {

    public static <T> T deserialize(String json, Class<T> type) {
        // Shares JsonSerializer's Gson, so dates read back in the form they were written.
        return JsonSerializer.GSON.fromJson(json, type);
    }
}
