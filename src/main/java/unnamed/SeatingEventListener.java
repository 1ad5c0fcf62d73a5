package unnamed;

/**
 * Listener the seat map's host hands to the seating logic.
 */
public interface SeatingEventListener
{
}
