package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The seat map: its areas, the image they are drawn on, and its seats by location.
 */
public class TheatreViewModel
{
    private final List<SeatingAreaViewModel> mAreas = new ArrayList<>();
    /**
     * Keyed the same way as the seating model, so one location maps between the seat map and the
     * logic.
     */
    private final Map<SeatLocation, SeatViewModel> mSeats = new HashMap<>();
    private final Bitmap mImage;

    TheatreViewModel(Bitmap image)
    {
        mImage = image;
    }

    public List<SeatingAreaViewModel> getAreas()
    {
        return mAreas;
    }

    Bitmap getImage()
    {
        return mImage;
    }

    void addSeat(SeatViewModel seat)
    {
        mSeats.put(seat.getPosition().getLocation(), seat);
    }

    SeatViewModel getSeat(SeatLocation location)
    {
        return mSeats.get(location);
    }

    /**
     * The seat drawn at the given image point, or null when the point is not on a seat.
     */
    SeatViewModel getSeatAt(int x, int y)
    {
        // A linear scan in which the first seat whose bounds contain the point wins. Bounds are
        // inset by a gap, so a tap between seats finds none.
        for (SeatViewModel seat : mSeats.values())
        {
            if (seat.getBounds().contains(x, y))
            {
                return seat;
            }
        }
        return null;
    }
}
