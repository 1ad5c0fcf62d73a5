package unnamed;

/**
 * Receives taps on seats of the seat map.
 */
public interface SeatSelectionEvents
{
    /**
     * Called only for taps that land inside a seat's bounds.
     */
    void onSeatTap(SeatViewModel seat);
}
