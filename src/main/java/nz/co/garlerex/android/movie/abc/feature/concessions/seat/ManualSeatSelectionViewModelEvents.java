package nz.co.garlerex.android.movie.abc.feature.concessions.seat;

/**
 * What the manual row and seat entry asks of the seat map.
 */
public interface ManualSeatSelectionViewModelEvents {
    /**
     * @return whether a seat with these labels was found and chosen
     */
    boolean onSeatManuallySelected(String rowLabel, String seatLabel);

    /**
     * The view model calls this when both labels are empty.
     */
    void onSelectedSeatCleared();
}
