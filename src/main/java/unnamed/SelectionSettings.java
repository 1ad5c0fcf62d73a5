package unnamed;

/**
 * Seat selection rules for a session's seat map. The seat map reads none yet.
 */
public class SelectionSettings {
}
