/*
 * Turns the server's Theatre layout into a TheatreModel: each area becomes a SeatingArea tied to
 * its area category, looked up by code, each row becomes a SeatingRow, and each seat becomes a
 * Seat keyed by its layout position and marked available when its status equals
 * Theatre.SEAT_AVAILABLE.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import nz.co.garlerex.android.framework.model.seating.Theatre;
import nz.co.garlerex.android.movie.abc.models.Seat;

/**
 * Builds the seating logic's model from the server's seat layout.
 */
public class TheatreModelBuilder
{
    private final Theatre mTheatre;

    public TheatreModelBuilder(Theatre theatre)
    {
        mTheatre = theatre;
    }

    public TheatreModel getTheatreModel()
    {
        TheatreModel model = new TheatreModel(mTheatre.AreaCategories);
        Map<String, AreaCategory> categories = getAreaCategoriesByCode(mTheatre);

        for (Theatre.Area area : mTheatre.Areas)
        {
            AreaCategory category = categories.get(area.AreaCategoryCode);
            SeatingArea seatingArea = new SeatingArea(area.Number, area.Description, category);
            for (Theatre.Row row : area.Rows)
            {
                SeatingRow seatingRow = new SeatingRow(seatingArea, row.PhysicalName);
                for (Theatre.Seat seat : row.Seats)
                {
                    // Each seat takes its in-seat delivery flag from its area's category, so every
                    // area with seats needs a category whose code matches.
                    Seat seatModel = new Seat(seatingRow, seat.Position.RowIndex, seat.Position.ColumnIndex, seat.Id, category.IsInSeatDeliveryEnabled);
                    model.addSeat(seat.Position, seatModel, seat.Status == Theatre.SEAT_AVAILABLE);
                }
            }
        }
        return model;
    }

    /**
     * Keys the categories by code; where codes repeat, the later category replaces the earlier
     * one.
     */
    static Map<String, AreaCategory> getAreaCategoriesByCode(Theatre theatre)
    {
        Map<String, AreaCategory> categories = new HashMap<>();
        for (AreaCategory category : theatre.AreaCategories)
        {
            categories.put(category.AreaCategoryCode, category);
        }
        return categories;
    }
}
