/*
 * Throws NullPointerException carrying the message text for a null reference, otherwise returns it
 * for inline use.
 */
package unnamed;

public final class  Preconditions {
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
