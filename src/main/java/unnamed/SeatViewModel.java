package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A seat as drawn on the seat map: its position, labels, place on the image and the overlay
 * drawn over it.
 */
public class SeatViewModel
{
    private final SeatPosition mPosition;
    private final String mRowLabel;
    private final String mSeatLabel;
    /**
     * In image pixels; the same rectangle is used to hit-test taps.
     */
    private final Rect mBounds;
    /**
     * Null until updateSeats sets it.
     */
    private Drawable mOverlay;

    SeatViewModel(SeatPosition position, String rowLabel, String seatLabel, Rect bounds)
    {
        mPosition = position;
        mRowLabel = rowLabel;
        mSeatLabel = seatLabel;
        mBounds = bounds;
    }

    public SeatPosition getPosition()
    {
        return mPosition;
    }

    public String getRowLabel()
    {
        return mRowLabel;
    }

    public String getSeatLabel()
    {
        return mSeatLabel;
    }

    public String getAreaCategoryCode()
    {
        return mPosition.getAreaCategoryCode();
    }

    Rect getBounds()
    {
        return mBounds;
    }

    void setOverlay(Drawable overlay)
    {
        mOverlay = overlay;
    }

    /**
     * Draws the overlay over the seat's place on the image.
     */
    public void draw(Canvas canvas)
    {
        // The overlay must be set first, or this throws. Bounds are applied on every draw so the
        // overlay fits this seat whatever bounds it had before.
        mOverlay.setBounds(mBounds);
        mOverlay.draw(canvas);
    }
}
