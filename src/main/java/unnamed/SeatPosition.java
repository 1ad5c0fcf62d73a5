package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A seat's location with its area category, and the drawable to show over it (null when none).
 */
public class SeatPosition
{
    private final SeatLocation mLocation;
    private final String mAreaCategoryCode;
    private final Drawable mDrawable;

    /**
     * The drawable may be null. A position passed to updateSeats needs one, because the overlay is
     * drawn with no null check.
     */
    public SeatPosition(SeatLocation location, String areaCategoryCode, Drawable drawable)
    {
        mLocation = location;
        mAreaCategoryCode = areaCategoryCode;
        mDrawable = drawable;
    }

    public SeatLocation getLocation()
    {
        return mLocation;
    }

    public String getAreaCategoryCode()
    {
        return mAreaCategoryCode;
    }

    public Drawable getDrawable()
    {
        return mDrawable;
    }
}
