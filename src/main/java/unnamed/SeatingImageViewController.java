package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.framework.model.seating.SeatDisplaySettings;
import nz.co.garlerex.android.framework.ui.seating.views.SeatingImageView;

/**
 * Puts a seat map on a SeatingImageView, reports taps on its seats and draws the given seats'
 * drawables over them.
 */
public class SeatingImageViewController
{
    private final SeatingImageView mView;
    private TheatreViewModel mTheatreViewModel;

    public SeatingImageViewController(SeatingImageView view)
    {
        mView = view;
    }

    /**
     * Sends taps that land on a seat to the given events.
     */
    public void attach(final SeatSelectionEvents events)
    {
        mView.setOnTapListener(new OnTapListener()
        {
            @Override
            public void onTap(PointF point)
            {
                // Tap coordinates are truncated to whole image pixels. setTheatreViewModel must
                // run before taps arrive, or this dereferences null.
                SeatViewModel seat = mTheatreViewModel.getSeatAt((int) point.x, (int) point.y);
                if (seat != null)
                {
                    events.onSeatTap(seat);
                }
            }
        });
    }

    public void detach()
    {
        // Removes the listener, so later taps reach no events.
        mView.setOnTapListener(null);
    }

    public void setTheatreViewModel(TheatreViewModel theatreViewModel)
    {
        mTheatreViewModel = theatreViewModel;
        // Replaces the view's base image; overlays come separately through updateSeats.
        mView.setBaseImage(theatreViewModel.getImage());
    }

    /**
     * Redraws the map with each given seat's drawable over it.
     */
    public void updateSeats(SeatDisplaySettings displaySettings, List<SeatPosition> seats)
    {
        ArrayList<SeatViewModel> overlays = new ArrayList<>();
        for (SeatPosition position : seats)
        {
            // Every location must be on the current map, or getSeat returns null and the next line
            // throws.
            SeatViewModel seat = mTheatreViewModel.getSeat(position.getLocation());
            seat.setOverlay(position.getDrawable());
            overlays.add(seat);
        }
        mView.applyOverlays(overlays);
    }
}
