/*
 * Builds a two-option pickup or delivery list for the selected concessions and keeps the order's
 * concession delivery mode in step with the option the user picks. The constructor injects
 * dependencies first, then creates the list objects and runs init. init reads the order's current
 * mode, splits the selected concessions into pickup-only and delivery-only groups for the option
 * messages, and adds both options. A change listener on the list selection enables continuing and
 * writes the chosen option id, or 0 when the selection is cleared, back to the order. onStart and
 * onStop must be called as a pair, since they add and remove the same state machine listener.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions;

import android.databinding.ObservableBoolean;

import java.util.ArrayList;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;
import nz.co.garlerex.android.movie.abc.statemachine.Action;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine;
import nz.co.garlerex.android.movie.abc.statemachine.State;
import nz.co.garlerex.android.movie.abc.statemachine.StateChangeListener;

import com.google.inject.Inject;

/**
 * Lets the user choose between pickup (id 2) and delivery (id 1) for the selected concessions, and
 * mirrors the choice into the order's concession delivery mode.
 */
public class ConcessionPickupOrDeliverySelectionViewModel {

    @Inject
    OrderState orderState;

    @Inject
    private SelectedConcessions selectedConcessions;

    @Inject
    private StringResources stringResources;

    @Inject
    private IStateMachine stateMachine;

    /**
     * Filled by sortSelectionsByAvailableDeliveryMode in init; when it stays empty, the pickup
     * option gets no message.
     */
    private final ArrayList<Selection> pickupOnlyItems;

    private final ArrayList<Selection> deliveryOnlyItems;

    /**
     * The mode the options are preselected from; init replaces null with the order's value, or
     * with 0 when the order holds none.
     */
    Integer concessionDeliveryMode = null;

    public final SelectionItemListViewModel deliveryOptions;
    public final ObservableBoolean continueEnabled;

    public ConcessionPickupOrDeliverySelectionViewModel() {

        // Injection has to run first because init reads orderState, selectedConcessions and
        // stringResources.
        Injection.getInjector().injectMembers(this);

        pickupOnlyItems = new ArrayList<>();
        deliveryOnlyItems = new ArrayList<>();
        deliveryOptions = new SelectionItemListViewModel();
        continueEnabled = new ObservableBoolean(false);

        init();
    }

    private void init() {
        if (concessionDeliveryMode == null) {
            Integer mode = orderState.getConcessionDeliveryMode().getValue();
            concessionDeliveryMode = mode == null ? 0 : mode;
        }

        selectedConcessions.sortSelectionsByAvailableDeliveryMode(pickupOnlyItems, deliveryOnlyItems, null);

        String pickupOnlyMessage = pickupOnlyItems.isEmpty() ? null :
                ConcessionDeliveryModeHelper.createPickupOnlyItemsMessage(pickupOnlyItems);

        String deliveryOnlyMessage = (deliveryOnlyItems.isEmpty() ? null :
                ConcessionDeliveryModeHelper.createDeliveryOnlyItemsMessage(deliveryOnlyItems));

        // Registered before the options are added, so a change raised by an option's preselection
        // in addItem also reaches it. For example, picking delivery stores 1 in the order and
        // enables continue.
        deliveryOptions.selection.changeEvent.addListener((o, selectedItem) -> {
            continueEnabled.set(selectedItem != null);
            orderState.getConcessionDeliveryMode().setValue(selectedItem != null ? selectedItem.getId() : 0);
        });

        // Pickup starts selected for every mode except 1, including 0 and any unknown value.
        deliveryOptions.addItem(2,
                stringResources.getString(R.string.pickup_option_description),
                stringResources.getString(R.string.pickup_option_subtitle),
                pickupOnlyMessage,
                concessionDeliveryMode != 1,
                true);

        // When the order's mode is 1, this option starts selected and pickup does not; both
        // options are selectable.
        deliveryOptions.addItem(1,
                stringResources.getString(R.string.delivery_option_description),
                stringResources.getString(R.string.delivery_option_subtitle),
                deliveryOnlyMessage,
                concessionDeliveryMode == 1,
                true
        );
    }

    public void onContinue() {
        // Does nothing while no option is selected, so the state machine only advances once a mode
        // has been stored in the order.
        if (continueEnabled.get()) {

            stateMachine.next(Action.CONTINUE);
        }
    }

    public void onStart() {
        // Must be balanced by onStop, which removes this same listener instance.
        stateMachine.addListener(stateChangeListener);
    }

    public void onStop() {
        stateMachine.removeListener(stateChangeListener);
    }

    private StateChangeListener stateChangeListener = new StateChangeListener() {
        @Override
        public void transitionEntered(State state) {
        }
    };

    public String getTitle() {
        return stringResources.getString(R.string.deliver_pickup_screen_title);
    }


}
