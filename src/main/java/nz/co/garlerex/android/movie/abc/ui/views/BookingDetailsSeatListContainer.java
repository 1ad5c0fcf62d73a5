/*
 * Builds a vertical list with one clickable text line per seat-row spec. Each line shows the row
 * title alone, or the title and its seats when that spec is expanded. Tapping a line flips its
 * spec's expanded flag and redraws only that line, so the spec objects hold the state and callers
 * can read it back through isExpanded.
 */
package nz.co.garlerex.android.movie.abc.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A booking's seats, one line per row; tapping a row shows or hides its seats.
 */
public class BookingDetailsSeatListContainer extends LinearLayout {

    public BookingDetailsSeatListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSpecs(List<BookingRowSpec> specs) {
        // Clears the old lines first, so calling setSpecs again replaces the list instead of
        // adding a second set of lines below it.
        removeAllViews();
        for (final BookingRowSpec spec : specs) {
            final TextView rowView = new TextView(getContext());
            rowView.setText(spec.getText());
            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is stored in the spec, not in the view, so whoever holds the spec
                    // list sees the tapped state through isExpanded.
                    spec.expanded = !spec.expanded;
                    rowView.setText(spec.getText());
                }
            });
            addView(rowView);
        }
    }

    /**
     * One seat row: its title, e.g. "Row F", and its seats, e.g. "11, 12".
     */
    public static class BookingRowSpec {
        private final String title;
        private final String seats;
        private boolean expanded;

        public BookingRowSpec(String title, String seats, boolean expanded) {
            this.title = title;
            this.seats = seats;
            this.expanded = expanded;
        }

        public boolean isExpanded() {
            return expanded;
        }

        private String getText() {
            // For title "Row F" and seats "11, 12", expanded gives "Row F: 11, 12" and collapsed
            // gives "Row F".
            return expanded ? title + ": " + seats : title;
        }
    }
}
