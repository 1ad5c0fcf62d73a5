package unnamed;

import java.util.List;

import nz.co.garlerex.android.movie.abc.models.Seat;

/**
 * A condition the selected seats must meet before the selection is accepted.
 */
public interface SeatSelectionRule
{
    /**
     * Return false to reject; one failing rule rejects the whole selection.
     */
    boolean isSatisfiedBy(TheatreModel theatre, List<Seat> selectedSeats);
}
