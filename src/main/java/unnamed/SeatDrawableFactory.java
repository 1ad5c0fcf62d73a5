package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import nz.co.garlerex.android.framework.model.seating.SeatDisplaySettings;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.models.Seat;

/**
 * Makes the solid-colour drawables that show a seat's state on the seat map.
 */
public class SeatDrawableFactory
{
    /**
     * Kept from the context so each drawable can resolve its colour when it is asked for.
     */
    private final Resources mResources;

    public SeatDrawableFactory(Context context, SeatDisplaySettings displaySettings)
    {
        mResources = context.getResources();
    }

    /**
     * The drawable shown over a selected seat.
     */
    public Drawable getSeatDrawable(Seat seat)
    {
        // Every selected seat gets the same colour.
        return getDrawable(R.color.seat_selected);
    }

    /**
     * The drawable a seat has on the map: in the food-and-drink flow it shows whether food can be
     * delivered to the seat, otherwise whether the seat is still available.
     */
    Drawable getBaseSeatDrawable(boolean available, boolean deliverable, boolean isFoodAndDrinkFlow)
    {
        // In this flow availability is ignored: a taken seat that can receive delivery still shows
        // as available.
        if (isFoodAndDrinkFlow)
        {
            return getDrawable(deliverable ? R.color.seat_available : R.color.seat_not_deliverable);
        }
        return getDrawable(available ? R.color.seat_available : R.color.seat_taken);
    }

    private Drawable getDrawable(int colourId)
    {
        // getColor with a null theme needs API 23 or later. A new drawable is made on each call,
        // so bounds set on one never move another.
        return new ColorDrawable(mResources.getColor(colourId, null));
    }
}
