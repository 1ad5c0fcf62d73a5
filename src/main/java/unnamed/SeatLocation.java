package unnamed;

import java.util.Objects;

/**
 * A seat's place in the layout: its area number and its row and column in that area's grid.
 */
public class SeatLocation
{
    public int AreaNumber;
    public int RowIndex;
    public int ColumnIndex;

    /**
     * Equality by value on all three numbers, so a location built from server data finds entries
     * stored under another instance.
     */
    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof SeatLocation))
        {
            return false;
        }
        SeatLocation location = (SeatLocation) other;
        return AreaNumber == location.AreaNumber && RowIndex == location.RowIndex && ColumnIndex == location.ColumnIndex;
    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals, as HashMap keys require.
        return Objects.hash(AreaNumber, RowIndex, ColumnIndex);
    }
}
