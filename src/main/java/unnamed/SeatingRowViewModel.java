package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the seat map with its label and seats.
 */
public class SeatingRowViewModel
{
    private final String mRowLabel;
    private final List<SeatViewModel> mSeats = new ArrayList<>();

    SeatingRowViewModel(String rowLabel)
    {
        mRowLabel = rowLabel;
    }

    public String getRowLabel()
    {
        return mRowLabel;
    }

    /**
     * The live list; the builder appends the row's seats to it in the layout's order.
     */
    public List<SeatViewModel> getSeats()
    {
        return mSeats;
    }
}
