package nz.co.garlerex.android.movie.abc.models;

import unnamed.SeatingRow;

/**
 * A seat: in a booking, by its labels; on the seat map, also by its row and grid position. The
 * seat label is the row label followed by the seat number, for example "F12".
 */
public class Seat {
    private final String seatLabel;
    private final String areaLabel;
    private final String rowLabel;
    private final String seatNumber;
    private final Boolean isInSeatDeliveryEnabled;
    /**
     * Transient, so it is left out of serialisation. It is null for seats made with the label
     * constructor.
     */
    private transient SeatingRow parentRow;
    private int rowIndex;
    /**
     * rowIndex and columnIndex stay 0 for seats made with the label constructor.
     */
    private int columnIndex;

    /**
     * The labels are stored as given; nothing checks that seatLabel equals rowLabel plus
     * seatNumber.
     */
    public Seat(String seatLabel, String areaLabel, String rowLabel, String seatNumber, Boolean isInSeatDeliveryEnabled) {
        this.seatLabel = seatLabel;
        this.areaLabel = areaLabel;
        this.rowLabel = rowLabel;
        this.seatNumber = seatNumber;
        this.isInSeatDeliveryEnabled = isInSeatDeliveryEnabled;
    }

    /**
     * A seat of the seat map, at rowIndex and columnIndex of its area's grid.
     */
    public Seat(SeatingRow parentRow, int rowIndex, int columnIndex, String seatNumber, boolean isInSeatDeliveryEnabled) {
        // The label is the row label followed by the number: row "F" and seat "12" give "F12". The
        // area label comes from the row's parent area. The boolean is boxed, so map seats never
        // hold null.
        this(parentRow.getLabel() + seatNumber, parentRow.getParentArea().getLabel(), parentRow.getLabel(), seatNumber, isInSeatDeliveryEnabled);
        this.parentRow = parentRow;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    public String getSeatLabel() {
        return seatLabel;
    }

    public String getRowLabel() {
        return rowLabel;
    }

    /**
     * The seat's label within its row.
     */
    public String getSeatNumber() {
        return seatNumber;
    }

    /**
     * Whether food can be delivered to the seat; null when not known.
     */
    public Boolean getIsInSeatDeliveryEnabled() {
        return isInSeatDeliveryEnabled;
    }

    public SeatingRow getParentRow() {
        return parentRow;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }
}
