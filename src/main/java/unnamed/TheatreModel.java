/*
 * Indexes a theatre's seats by SeatLocation and keeps a separate set of the locations still
 * available, next to the list of area categories; TheatreModelBuilder fills it through addSeat,
 * and the seating logic then looks up seats and availability by location.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nz.co.garlerex.android.movie.abc.models.Seat;

/**
 * The theatre's seats by location, which of them are still available, and its area categories.
 */
public class TheatreModel
{
    private final Map<SeatLocation, Seat> mSeats = new HashMap<>();
    /**
     * Availability is fixed when a seat is added; nothing here changes it afterwards.
     */
    private final Set<SeatLocation> mAvailableSeats = new HashSet<>();
    private final List<AreaCategory> mAreaCategories;

    TheatreModel(List<AreaCategory> areaCategories)
    {
        mAreaCategories = areaCategories;
    }

    void addSeat(SeatLocation location, Seat seat, boolean available)
    {
        mSeats.put(location, seat);
        if (available)
        {
            mAvailableSeats.add(location);
        }
    }

    public Seat getSeat(SeatLocation location)
    {
        return mSeats.get(location);
    }

    public boolean isAvailable(SeatLocation location)
    {
        return mAvailableSeats.contains(location);
    }

    public List<AreaCategory> getAreaCategories()
    {
        return mAreaCategories;
    }
}
