/*
 * Holds the row and seat labels as fields checked by NOT_BLANK. Both constructors seed them, one
 * from a DeliverySeat's labels. The two text watchers copy every edit into their field, so the
 * fields track the inputs without further calls. triggerChange then decides whether to report a
 * chosen seat, report a cleared seat, or do nothing.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.seat;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.common.base.Predicate;

import nz.co.garlerex.android.movie.abc.feature.signup.SimpleTextWatcher;
import nz.co.garlerex.android.movie.abc.feature.validation.ValidatedObservableField;
import nz.co.garlerex.android.movie.abc.models.DeliverySeat;

import unnamed.StringUtils;

/**
 * The row and seat typed in by hand. Applying them chooses that seat, or clears the seat when
 * both are blank.
 */
public class ManualSeatSelectionViewModel {
    /**
     * Whitespace counts as blank: "  " fails the check, as does null.
     */
    private static final Predicate<String> NOT_BLANK = new Predicate<String>() {
        @Override
        public boolean apply(String label) {
            return label != null && !label.trim().isEmpty();
        }
    };

    private final boolean visible;
    private final ManualSeatSelectionViewModelEvents events;
    /**
     * Starts as "", so it is invalid until text is typed or a label is seeded.
     */
    private final ValidatedObservableField<String> rowLabel = new ValidatedObservableField<>("", NOT_BLANK);
    private final ValidatedObservableField<String> seatLabel = new ValidatedObservableField<>("", NOT_BLANK);
    /**
     * Copies the text after each edit, so the field always holds what the input shows.
     */
    private final TextWatcher rowWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable text) {
            rowLabel.set(text.toString());
        }
    };
    private final TextWatcher seatWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable text) {
            seatLabel.set(text.toString());
        }
    };

    public ManualSeatSelectionViewModel(boolean visible, DeliverySeat seat, ManualSeatSelectionViewModelEvents events) {
        // The seat must not be null; its row label and its seat label without the row seed the two
        // fields.
        this(visible, seat.RowLabel, seat.SeatLabelExcludingRow, events);
    }

    public ManualSeatSelectionViewModel(boolean visible, String rowLabel, String seatLabel, ManualSeatSelectionViewModelEvents events) {
        this.visible = visible;
        this.events = events;
        setRowLabel(rowLabel);
        setSeatLabel(seatLabel);
    }

    /**
     * @return false when only one of row and seat is filled in, or when no such seat was found
     */
    public boolean triggerChange() {
        // Both labels filled in: the result is whatever the events report, false when no seat has
        // those labels.
        if (rowLabel.isValid() && seatLabel.isValid()) {
            return events.onSeatManuallySelected(rowLabel.get(), seatLabel.get());
        }
        // Reached when at least one label fails NOT_BLANK. Only when StringUtils finds both empty
        // is the seat cleared and true returned.
        if (StringUtils.isEmpty(rowLabel.get()) && StringUtils.isEmpty(seatLabel.get())) {
            events.onSelectedSeatCleared();
            return true;
        }
        // One label filled and one blank, for example row "A" and seat "": nothing is reported and
        // false is returned.
        return false;
    }

    public boolean isVisible() {
        return visible;
    }

    public ValidatedObservableField<String> getRowLabel() {
        return rowLabel;
    }

    public ValidatedObservableField<String> getSeatLabel() {
        return seatLabel;
    }

    public void setRowLabel(String label) {
        rowLabel.set(label);
    }

    public void setSeatLabel(String label) {
        seatLabel.set(label);
    }

    public TextWatcher getRowWatcher() {
        return rowWatcher;
    }

    public TextWatcher getSeatWatcher() {
        return seatWatcher;
    }
}
