package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An area of the seat map with its rows.
 */
public class SeatingAreaViewModel
{
    private final List<SeatingRowViewModel> mRows = new ArrayList<>();

    /**
     * The live list; the builder adds rows to it directly.
     */
    public List<SeatingRowViewModel> getRows()
    {
        return mRows;
    }
}
