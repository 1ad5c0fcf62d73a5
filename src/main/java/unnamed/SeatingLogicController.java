package unnamed;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.models.Seat;

/**
 * Keeps the seat selection. In the food-and-drink flow, and where no area category has seats to
 * allocate (a ticketing flow's session with delivery), one seat in a delivery-enabled area may be
 * selected; otherwise available seats may be selected up to each area category's seats to
 * allocate. A tap on a seat when its allowance is used up moves the earliest such selection to it.
 */
public class SeatingLogicController
{
    private final TheatreModel mTheatre;
    /**
     * True in the food-and-drink flow, or when no category has seats to allocate. In that case all
     * selections share one allowance of a single seat.
     */
    private final boolean mPicksDeliverySeat;
    private final List<Seat> mSelectedSeats = new ArrayList<>();

    public SeatingLogicController(TheatreModel theatre, SelectionSettings selectionSettings, SeatingEventListener listener, boolean isFoodAndDrinkFlow)
    {
        mTheatre = theatre;
        boolean seatsToAllocate = false;
        for (AreaCategory category : theatre.getAreaCategories())
        {
            // One category above zero is enough to switch to allocation by category.
            seatsToAllocate |= category.SeatsToAllocate > 0;
        }
        mPicksDeliverySeat = isFoodAndDrinkFlow || !seatsToAllocate;
    }

    public void reset()
    {
        mSelectedSeats.clear();
    }

    public List<Seat> getSelectedSeats()
    {
        return mSelectedSeats;
    }

    public Seat getSeatAtPosition(SeatPosition position)
    {
        return mTheatre.getSeat(position.getLocation());
    }

    /**
     * Replaces the selection with the seats at the given positions.
     */
    public void setSelectedSeats(List<SeatPosition> positions)
    {
        reset();
        for (SeatPosition position : positions)
        {
            Seat seat = getSeatAtPosition(position);
            if (seat != null)
            {
                mSelectedSeats.add(seat);
            }
        }
    }

    /**
     * Deselects a selected seat, or selects a seat that may be selected.
     */
    public void seatIsClicked(SeatPosition position)
    {
        Seat seat = getSeatAtPosition(position);
        // Checked in order: a seat that is already selected is only deselected, and an
        // unselectable seat leaves the selection unchanged.
        if (mSelectedSeats.remove(seat) || !isSelectable(seat, position.getLocation()))
        {
            return;
        }

        // A null category counts every selected seat, because in delivery mode the one allowance
        // is shared.
        List<Seat> counted = getSelectedSeatsIn(mPicksDeliverySeat ? null : getAreaCategory(seat));
        // When the allowance is used up, the earliest selection is dropped. For example, with an
        // allowance of 2 and A and B chosen, tapping C leaves B and C.
        if (counted.size() >= getAllowance(seat))
        {
            mSelectedSeats.remove(counted.get(0));
        }
        mSelectedSeats.add(seat);
    }

    public boolean enoughSeatsHaveBeenSelected()
    {
        if (mPicksDeliverySeat)
        {
            // In delivery mode one seat is enough.
            return !mSelectedSeats.isEmpty();
        }
        for (AreaCategory category : mTheatre.getAreaCategories())
        {
            // Every category must reach its count; a category with nothing to allocate is met with
            // no seats selected.
            if (getSelectedSeatsIn(category).size() < category.SeatsToAllocate)
            {
                return false;
            }
        }
        return true;
    }

    public boolean seatSelectionsAreValid(List<SeatSelectionRule> rules)
    {
        // An empty rule list accepts any selection.
        for (SeatSelectionRule rule : rules)
        {
            if (!rule.isSatisfiedBy(mTheatre, mSelectedSeats))
            {
                return false;
            }
        }
        return true;
    }

    private boolean isSelectable(Seat seat, SeatLocation location)
    {
        if (mPicksDeliverySeat)
        {
            // Availability is not checked, so a taken seat may be picked for delivery.
            return seat.getIsInSeatDeliveryEnabled();
        }
        // A category with nothing to allocate has an allowance of 0, which keeps its seats out.
        return mTheatre.isAvailable(location) && getAllowance(seat) > 0;
    }

    private int getAllowance(Seat seat)
    {
        return mPicksDeliverySeat ? 1 : getAreaCategory(seat).SeatsToAllocate;
    }

    /**
     * The selected seats of the given area category, or all of them when the category is null.
     */
    private List<Seat> getSelectedSeatsIn(AreaCategory category)
    {
        List<Seat> seats = new ArrayList<>();
        for (Seat selected : mSelectedSeats)
        {
            // Compared by reference. This works because every seat's category comes from the same
            // map of the theatre's categories.
            if (category == null || getAreaCategory(selected) == category)
            {
                seats.add(selected);
            }
        }
        return seats;
    }

    private static AreaCategory getAreaCategory(Seat seat)
    {
        return seat.getParentRow().getParentArea().getParentAreaCategory();
    }
}
