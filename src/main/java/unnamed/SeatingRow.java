package unnamed;

/**
 * A row of a seating area, known by its label.
 */
public class SeatingRow
{
    private final SeatingArea mParentArea;
    private final String mLabel;

    /**
     * The label is the row's physical name from the server's layout.
     */
    public SeatingRow(SeatingArea parentArea, String label)
    {
        mParentArea = parentArea;
        mLabel = label;
    }

    public SeatingArea getParentArea()
    {
        return mParentArea;
    }

    public String getLabel()
    {
        return mLabel;
    }
}
