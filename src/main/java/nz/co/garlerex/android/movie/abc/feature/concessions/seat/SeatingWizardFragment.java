/*
 * Seat step of the wizard, built on SeatingFragment and listening to its own selection changes.
 * onCreate loads the seat layout for the order's indexing session. Each onResume asks the footer
 * manager for a footer, which gives this fragment its Next button through getFooterContent and
 * onCreateFooter. onPause empties that footer again. Next copies the chosen seats into the order
 * state and moves the state machine on with CONTINUE.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.seat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

import nz.co.garlerex.android.framework.model.seating.SeatDisplaySettings;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager;
import nz.co.garlerex.android.movie.abc.models.DeliverySeat;
import nz.co.garlerex.android.movie.abc.models.Seat;
import nz.co.garlerex.android.movie.abc.statemachine.Action;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine;

import com.google.inject.Inject;

import unnamed.SelectionSettings;

/**
 * The seat step of the wizard: the seat map of the order's session, as the session list kept it in
 * SeatingData, and a Next button, enabled once enough seats are chosen, that puts the chosen seats
 * in the order and moves on.
 */
public class SeatingWizardFragment extends SeatingFragment implements IFooter, SeatingFragment.SeatSelectionChangedListener {

    @Inject
    private IFooterActivityManager footerActivityManager;

    @Inject
    private OrderState orderState;

    @Inject
    private SeatingData seatingData;

    @Inject
    private IStateMachine stateMachine;

    private Button nextButton;
    private ViewGroup footer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, so any selection change caused by setting it
        // reaches this fragment.
        setSeatSelectionChangedListener(this);
        try {
            // Throws NoDataAvailableException when no seat layout is held for the order's session.
            setSeatLayoutData(seatingData.getSeatsForSession(orderState.getIndexingSessionId().getValue()),
                    new SeatDisplaySettings(), new SelectionSettings());
        } catch (NoDataAvailableException e) {
            // no layout: the map stays empty and Next disabled
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The footer is asked for again on every resume, since onPause removes its views.
        footerActivityManager.displayFooter(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // footer stays null until onCreateFooter has run.
        if (footer != null) {
            footer.removeAllViews();
        }
    }

    @Override
    public View getFooterContent(LayoutInflater inflater) {
        // Inflated with no parent; the footer manager places the view.
        View view = inflater.inflate(R.layout.view_footer_next, null);
        nextButton = (Button) view.findViewById(R.id.footer_button_continue);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the seats chosen at the moment of the tap; the order's selected-seats
                // value must already exist.
                orderState.getSelectedSeats().getValue().setSelectedSeats(getSelectedSeats());
                stateMachine.next(Action.CONTINUE);
            }
        });
        return view;
    }

    @Override
    public void onCreateFooter(ViewGroup footer) {
        this.footer = footer;
        // The button now exists, so its enabled state is brought up to date with the seats already
        // chosen.
        onSeatSelectionChanged();
    }

    @Override
    public void onSeatSelected(Seat tappedSeat, List<DeliverySeat> existingDeliverySeats) {
    }

    @Override
    public void onSeatSelectionChanged() {
        // The button does not exist until getFooterContent runs, yet selection changes can arrive
        // earlier, for example from onCreate.
        if (nextButton != null) {
            nextButton.setEnabled(enoughSeatsHaveBeenSelected());
        }
    }
}
