/*
 * Builds the seat map in two passes over the server's layout. The first pass counts the bitmap's
 * size in cells. The second draws area labels, area backgrounds, row labels and each seat's base
 * drawable onto the bitmap while creating the matching area, row and seat view models. The seat
 * bounds recorded here are what taps are later matched against, and the area category lookup is
 * shared with TheatreModelBuilder.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Map;

import nz.co.garlerex.android.framework.model.seating.SeatDisplaySettings;
import nz.co.garlerex.android.framework.model.seating.Theatre;
import nz.co.garlerex.android.movie.abc.R;

/**
 * Builds the seat map from the server's seat layout and draws it onto the map's image.
 */
public class TheatreViewModelBuilder
{
    private final Theatre mTheatre;

    public TheatreViewModelBuilder(Theatre theatre)
    {
        mTheatre = theatre;
    }

    /**
     * Areas are laid out one under another, each below a line with its label; row labels take the
     * first column and each seat takes the cell of its column in its row.
     */
    public TheatreViewModel build(Context context, SeatDisplaySettings displaySettings, SeatDrawableFactory factory, boolean isFoodAndDrinkFlow)
    {
        Resources resources = context.getResources();
        int cell = resources.getDimensionPixelSize(R.dimen.seating_cell_size);
        // Seats are inset by a tenth of the cell on each side; for example, a 40 px cell gives a 4
        // px gap and a 32 px square seat.
        int gap = cell / 10;

        int columns = 0;
        int lines = 0;
        for (Theatre.Area area : mTheatre.Areas)
        {
            // Each area needs one line for its label plus one line per row.
            lines += area.Rows.size() + 1;
            for (Theatre.Row row : area.Rows)
            {
                for (Theatre.Seat seat : row.Seats)
                {
                    // Columns is the widest column index plus one; for example, seats up to column
                    // index 11 give 12 columns.
                    columns = Math.max(columns, seat.Position.ColumnIndex + 1);
                }
            }
        }

        // One extra column holds the row labels, so 12 seat columns with a 40 px cell give a 520
        // px wide image; the height is lines times the cell.
        Bitmap image = Bitmap.createBitmap((columns + 1) * cell, lines * cell, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint areaPaint = new Paint();
        areaPaint.setColor(resources.getColor(R.color.seating_area, null));
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(resources.getColor(R.color.seating_label, null));
        labelPaint.setTextSize(cell * 0.6f);

        Map<String, AreaCategory> categories = TheatreModelBuilder.getAreaCategoriesByCode(mTheatre);
        TheatreViewModel theatre = new TheatreViewModel(image);
        int top = 0;

        for (Theatre.Area area : mTheatre.Areas)
        {
            boolean deliverable = categories.get(area.AreaCategoryCode).IsInSeatDeliveryEnabled;
            // Placing the text baseline at three quarters of the cell keeps the label within its
            // line.
            canvas.drawText(area.Description, cell, top + cell * 0.75f, labelPaint);
            top += cell;
            canvas.drawRect(cell, top, image.getWidth(), top + area.Rows.size() * cell, areaPaint);

            SeatingAreaViewModel areaViewModel = new SeatingAreaViewModel();
            for (Theatre.Row row : area.Rows)
            {
                canvas.drawText(row.PhysicalName, gap, top + cell * 0.75f, labelPaint);
                SeatingRowViewModel rowViewModel = new SeatingRowViewModel(row.PhysicalName);
                for (Theatre.Seat seat : row.Seats)
                {
                    // The column index is shifted one cell to the right, past the label column.
                    int left = (seat.Position.ColumnIndex + 1) * cell;
                    Rect bounds = new Rect(left + gap, top + gap, left + cell - gap, top + cell - gap);
                    Drawable drawable = factory.getBaseSeatDrawable(seat.Status == Theatre.SEAT_AVAILABLE, deliverable, isFoodAndDrinkFlow);
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);

                    // The position carries no drawable; overlays are set later by
                    // SeatingImageViewController.updateSeats.
                    SeatViewModel seatViewModel = new SeatViewModel(new SeatPosition(seat.Position, area.AreaCategoryCode, null), row.PhysicalName, seat.Id, bounds);
                    rowViewModel.getSeats().add(seatViewModel);
                    theatre.addSeat(seatViewModel);
                }
                areaViewModel.getRows().add(rowViewModel);
                top += cell;
            }
            theatre.getAreas().add(areaViewModel);
        }
        return theatre;
    }
}
