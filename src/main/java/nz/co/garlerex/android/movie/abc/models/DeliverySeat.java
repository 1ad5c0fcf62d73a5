package nz.co.garlerex.android.movie.abc.models;

import java.io.Serializable;
import java.util.Objects;

/**
 * A seat chosen for the order, as the server names it; food can be delivered to it when
 * IsDeliverable. Seats are equal when they have the same area, row and seat labels.
 */
public class DeliverySeat implements Serializable {
    public String AreaCategoryCode;
    public int AreaNumber;
    public int RowIndex;
    public int ColumnIndex;
    public String AreaLabel;
    public String SeatLabel;
    public String RowLabel;
    public String SeatLabelExcludingRow;
    /**
     * Boolean, so null means unknown. SelectedSeats counts only TRUE as deliverable.
     */
    public Boolean IsDeliverable;

    public DeliverySeat() {
    }

    public DeliverySeat(String rowLabel, String seatLabelExcludingRow) {
        RowLabel = rowLabel;
        SeatLabelExcludingRow = seatLabelExcludingRow;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeliverySeat)) {
            return false;
        }
        DeliverySeat that = (DeliverySeat) o;
        // Only the three labels count. Indexes, area code and deliverability are ignored, and two
        // null labels match.
        return Objects.equals(AreaLabel, that.AreaLabel) && Objects.equals(RowLabel, that.RowLabel)
                && Objects.equals(SeatLabelExcludingRow, that.SeatLabelExcludingRow);
    }

    @Override
    public int hashCode() {
        // Hashes the same three labels as equals, so equal seats collapse in sets such as
        // deliverySeats.
        return Objects.hash(AreaLabel, RowLabel, SeatLabelExcludingRow);
    }
}
