/*
 * Holds one theatre area's number, label and area category, all fixed at construction; the seating
 * logic reaches a seat's area category through its row and then this area.
 */
package unnamed;

/**
 * An area of the theatre: its number, label and area category.
 */
public class SeatingArea
{
    private final int mAreaNumber;
    private final String mLabel;
    private final AreaCategory mParentAreaCategory;

    public SeatingArea(int areaNumber, String label, AreaCategory parentAreaCategory)
    {
        mAreaNumber = areaNumber;
        mLabel = label;
        mParentAreaCategory = parentAreaCategory;
    }

    public int getAreaNumber()
    {
        return mAreaNumber;
    }

    public String getLabel()
    {
        return mLabel;
    }

    /**
     * Used by the seating logic to count selections per category and to find how many seats a
     * seat's category may have selected.
     */
    public AreaCategory getParentAreaCategory()
    {
        return mParentAreaCategory;
    }
}
