package unnamed;

/**
 * Receives the results handed to a DetachableReceiver.
 */
public interface ResultListener {
}
