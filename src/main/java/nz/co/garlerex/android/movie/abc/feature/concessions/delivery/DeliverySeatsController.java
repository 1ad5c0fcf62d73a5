/*
 * Builds one toggle button per seat offered for in-seat delivery and keeps the chosen seat in step
 * between those buttons and the selectedSeats set. The constructor reads the seats from the order
 * state and preselects the first one. setView must run before any buttons exist, because the
 * inflater and layout arrive only there. The shared listener enforces single selection and
 * detaches itself while it unchecks the other buttons. A selection can be pushed in from a
 * concession selection, read back with a first-seat fallback, and saved to or restored from a
 * Bundle by seat label.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.delivery;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;
import nz.co.garlerex.android.movie.abc.formatting.SeatDisplayFormatting;

import nz.co.garlerex.android.movie.abc.models.DeliverySeat;

/**
 * Controller class to handle the choice of a seat for in-seat delivery.
 */
public class DeliverySeatsController {
    /**
     * Set only in setView, and createToggleButton needs it, so no buttons can be built before the
     * view is attached.
     */
    private LayoutInflater inflater;

    private final OrderState orderState;
    private final StringResources stringResources;
    private LinearLayout linearLayout;
    /**
     * Seats whose buttons are checked. The single-select listener keeps one entry, but
     * setSelectedSeats and restoreState can store several, or seats that have no button.
     */
    private Set<DeliverySeat> selectedSeats;
    private List<DeliverySeat> availableSeats;
    private static final String SELECTED_SEATS_KEY = "selectedSeats";

    public DeliverySeatsController(OrderState orderState, StringResources stringResources) {
        this.stringResources = stringResources;
        this.orderState = orderState;
        // The layout is still null here, so setAvailableSeats stores the list and the default
        // selection without building buttons. The chained getValue call requires a selected-seats
        // value to be present in the order state.
        setAvailableSeats(orderState.getSelectedSeats().getValue().getSeatsForDelivery());
    }

    /**
     * Listeners are removed first because the unchecking and re-checking below call setChecked.
     * Without this, unchecking seat A would re-enter with isChecked false, and the else branch
     * would check A again.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked) {
            removeCheckChangeListeners();
            updateSelectionSingleSelect(toggleButton, isChecked);
            addCheckChangeListeners();
        }
    };

    /**
     * Each child of the layout is cast to CompoundButton, so the layout must hold only the seat
     * buttons.
     */
    final void addCheckChangeListeners() {
        for (int i = 0; i < linearLayout.getChildCount(); ++i) {
            CompoundButton button = (CompoundButton) linearLayout.getChildAt(i);
            button.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    final void removeCheckChangeListeners() {
        for (int i = 0; i < linearLayout.getChildCount(); ++i) {
            CompoundButton button = (CompoundButton) linearLayout.getChildAt(i);
            button.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Worked example: with seats A, B and C and A checked, tapping B makes the set {B} and
     * unchecks A. Tapping B again delivers isChecked false, so B is checked again and the set
     * stays {B}.
     */
    final void updateSelectionSingleSelect(CompoundButton toggleButton, boolean isChecked) {
        if (isChecked) {
            selectedSeats.clear();
            selectedSeats.add((DeliverySeat) toggleButton.getTag());

            // unselect all other buttons but this one
            for (int i = 0; i < linearLayout.getChildCount(); ++i) {
                CompoundButton button = (CompoundButton) linearLayout.getChildAt(i);
                if (button != toggleButton && button.isChecked()) {
                    button.setChecked(false);
                }
            }
        } else {
            // single select only
            toggleButton.setChecked(true);
        }
    }

    /**
     * Clearing the layout first means a second call rebuilds the buttons instead of adding
     * duplicates.
     */
    public void setView(@NonNull View view, @NonNull LayoutInflater inflater) {
        this.inflater = inflater;
        linearLayout = (LinearLayout) view.findViewById(R.id.selected_seats_layout);
        linearLayout.removeAllViews();
        createSeatButtons();
    }

    /**
     * Replacing the seat list always resets the selection to the default, and the buttons are
     * rebuilt only once a layout is attached.
     */
    private void setAvailableSeats(@NonNull List<DeliverySeat> availableSeats) {
        this.availableSeats = availableSeats;
        selectedSeats = createDefaultSelection();
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            createSeatButtons();
        }
    }

    /**
     * For seats [A, B] this returns {A}. For no seats it returns an empty set.
     */
    @NonNull
    private HashSet<DeliverySeat> createDefaultSelection() {
        return !availableSeats.isEmpty()
               ? new HashSet<>(availableSeats.subList(0, 1)) : new HashSet<>();
    }

    /**
     * A null or empty collection falls back to the first seat. Otherwise the collection is copied
     * as given, so it can hold several seats.
     */
    public void setSelectedSeats(@Nullable Collection<DeliverySeat> deliverySeats) {
        if (deliverySeats != null && !deliverySeats.isEmpty()) {
           selectedSeats = new HashSet<>(deliverySeats);
        } else {
           selectedSeats = createDefaultSelection();
        }
        applySelectedSeats();
    }

    /**
     * Each listener is detached while the state is set, so the single-select logic does not run
     * and clear the other seats from the set.
     */
    private void applySelectedSeats() {
        if (linearLayout != null) {
            for (int i = 0; i < linearLayout.getChildCount(); ++i) {
                ToggleButton button = (ToggleButton) linearLayout.getChildAt(i);
                button.setOnCheckedChangeListener(null);
                button.setChecked(selectedSeats.contains(button.getTag()));
                button.setOnCheckedChangeListener(checkedChangeListener);
            }
        }
    }

    /**
     * When the set is non-empty, the live field is returned, and changes the caller makes alter
     * this controller's selection. When it is empty, a new first-seat set is returned without
     * being stored.
     */
    @NonNull
    public Set<DeliverySeat> getSelectedSeats() {
        return selectedSeats.isEmpty()
               ? createDefaultSelection() : selectedSeats;
    }

    /**
     * The same label is used for the on and off text, so toggling changes only the checked state.
     */
    private ToggleButton createToggleButton(final String seatName) {
        final ToggleButton button = (ToggleButton) inflater.inflate(R.layout.component_toggle_button, linearLayout, false);
        button.setText(seatName);
        button.setTextOff(seatName);
        button.setTextOn(seatName);
        return button;
    }

    /**
     * The tag links each button back to its seat for the listener and for applySelectedSeats. The
     * checked state is set before the listener is attached, so building the buttons fires no
     * callbacks.
     */
    private void createSeatButtons() {
        for (final DeliverySeat seat : availableSeats) {
            final String seatLabel = SeatDisplayFormatting.getSeatForDisplay(stringResources, seat);
            final CompoundButton button = createToggleButton(seatLabel);
            button.setChecked(selectedSeats.contains(seat));
            button.setTag(seat);
            button.setOnCheckedChangeListener(checkedChangeListener);
            linearLayout.addView(button);
        }
    }

    /**
     * Concessions not offered for in-seat delivery leave the current selection unchanged.
     */
    public void setSelectedSeatsForSelection(@Nullable Selection selection) {
        if (selection != null && selection.getConcession().isAvailableForInSeatDelivery()) {
            setSelectedSeats(selection.getDeliverySeats());
        }
    }

    public boolean isAvailable() {
        return !availableSeats.isEmpty();
    }

    @Deprecated
    public void saveState(@NonNull Bundle outState) {
        // With nothing selected, the key is removed, so restoreState leaves the default selection
        // in place.
        if (selectedSeats.isEmpty()) {
            outState.remove(SELECTED_SEATS_KEY);
        } else {
            ArrayList<String> seatNames = new ArrayList<>();
            for (DeliverySeat seat : selectedSeats) {
                seatNames.add(seat.SeatLabel);
            }
            outState.putStringArrayList(SELECTED_SEATS_KEY, seatNames);
        }
    }

    /**
     * Saved labels are matched against the current available seats, and labels with no match are
     * dropped. If none match, the set ends up empty, and getSelectedSeats then falls back to the
     * first seat.
     */
    @Deprecated
    public void restoreState(@NonNull Bundle savedInstanceState) {
        ArrayList<String> seatNames = savedInstanceState.getStringArrayList(SELECTED_SEATS_KEY);
        if (seatNames != null) {
            selectedSeats.clear();
            final Set<String> hashSeatNames = new HashSet<>(seatNames);
            for (final DeliverySeat seat : availableSeats) {
                if (hashSeatNames.contains(seat.SeatLabel)) {
                    selectedSeats.add(seat);
                }
            }
            applySelectedSeats();
        }
    }
}
