package nz.co.garlerex.android.framework.model.seating;

import java.util.List;

import unnamed.AreaCategory;
import unnamed.SeatLocation;

/**
 * A session's seat layout as the server sends it: areas of rows of seats, and the area categories
 * the tickets were bought in.
 */
public class Theatre {
    /**
     * The status of a seat that is still free.
     */
    public static final int SEAT_AVAILABLE = 0;

    public List<Area> Areas;
    public List<AreaCategory> AreaCategories;

    /**
     * An area of seats, in one area category.
     */
    public static class Area {
        public int Number;
        public String AreaCategoryCode;
        public String Description;
        public List<Row> Rows;
    }

    /**
     * A row, known by its label.
     */
    public static class Row {
        public String PhysicalName;
        public List<Seat> Seats;
    }

    /**
     * A seat: its label in the row, its status and its place in the area's grid.
     */
    public static class Seat {
        /**
         * This is the seat's label within its row only, so a seat is named by its row's
         * PhysicalName together with Id.
         */
        public String Id;
        /**
         * Any Status other than SEAT_AVAILABLE marks the seat as not free.
         */
        public int Status;
        public SeatLocation Position;
    }
}
