package unnamed;

/**
 * Prepares user-entered text for server requests.
 */
public class RequestStringUtils {

    /**
     * Drops spaces and dashes, e.g. "4111 1111-1111 1111" gives "4111111111111111".
     */
    public static String normalize(String value) {
        // \s also matches tabs and newlines. value must not be null, since it is dereferenced.
        return value.replaceAll("[\\s-]", "");
    }

    /**
     * Null becomes "", other text is trimmed.
     */
    public static String sanitize(String value) {
        return value == null ? "" : value.trim();
    }
}
