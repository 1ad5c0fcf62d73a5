/*
 * Maps each Rows kind to its row layout and holder class. newInstance inflates that layout against
 * the parent without attaching it, then passes the view to the holder's constructor. Adapters such
 * as ModifierListAdapter call it from onCreateViewHolder with the Rows constant recovered from the
 * view type.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.DeliverySeatsHolder;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.Footer;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.Header;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.MultipleSelectionRow;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.OrderCommentHolder;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.SectionHeader;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.SingleSelectionRow;

import unnamed.VistaViewHolder;

/**
 * Inflates the layout of a row kind and wraps it in that kind's holder.
 */
public final class RowBuilder {

    /**
     * Only static members, so the private constructor stops anyone making an instance.
     */
    private RowBuilder() {
    }

    /**
     * Returns a new holder on every call, and the caller owns it. row must be non-null, because a
     * switch on a null enum throws NullPointerException.
     */
    public static VistaViewHolder newInstance(Rows row, LayoutInflater inflater, ViewGroup parent) {
        switch (row) {
            case Header:
                return new Header(inflate(R.layout.concession_row_header, inflater, parent));
            case SectionHeader:
                return new SectionHeader(inflate(R.layout.concession_row_section_header, inflater, parent));
            case SingleSelectionRow:
                return new SingleSelectionRow(inflate(R.layout.concession_row_single_selection, inflater, parent));
            case MultipleSelectionRow:
                return new MultipleSelectionRow(inflate(R.layout.concession_row_multiple_selection, inflater, parent));
            case DeliverySeats:
                return new DeliverySeatsHolder(inflate(R.layout.concession_row_delivery_seats, inflater, parent));
            case Comment:
                return new OrderCommentHolder(inflate(R.layout.concession_row_comment, inflater, parent));
            // Footer is the only kind that falls through to here, so each Rows constant has its
            // own layout. A constant added to Rows without its own case would be drawn as a
            // footer.
            default:
                return new Footer(inflate(R.layout.concession_row_footer, inflater, parent));
        }
    }

    private static View inflate(int layoutId, LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout parameters. The list adds the
        // row itself later, so attaching it here would give the view a parent twice.
        return inflater.inflate(layoutId, parent, false);
    }
}
