package unnamed;

/**
 * Checks on strings that may be null.
 */
public class StringUtils {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * True for null, "" and text of only whitespace.
     */
    public static boolean isBlank(String value) {
        // trim removes only characters up to U+0020, so text of only non-breaking spaces is not
        // blank.
        return value == null || value.trim().isEmpty();
    }
}
