/*
 * Builds three delivery-mode radio options, with ids 3, 1 and 2, and keeps which one is selected
 * in step with the order's concession delivery mode. The constructor reads the order's current
 * mode, turns 0 or 3 into 1, and passes the result to setConcessionListType. That method writes
 * the mode back to the order and flags the matching option.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.observables.ObservableField;

import com.google.inject.Inject;

public class RadioButtonViewModel {

    public final ObservableField<RadioButtonModel> radioButtonModelExistingBooking;
    public final ObservableField<RadioButtonModel> radioButtonModelWithoutBooking;
    public final ObservableField<RadioButtonModel> radioButtonModelPickupCounter;
    private final OrderState orderState;

    @Inject
    public RadioButtonViewModel(StringResources stringResources, OrderState orderState) {
        this.orderState = orderState;
        radioButtonModelExistingBooking = new ObservableField<>();
        radioButtonModelWithoutBooking = new ObservableField<>();
        radioButtonModelPickupCounter = new ObservableField<>();

        // Mode 3 is built as not selectable, and setConcessionListType never marks it selected.
        radioButtonModelExistingBooking.set(new RadioButtonModel(3,
                stringResources.getString(R.string.deliver_to_your_seat), stringResources.getString(R.string.existing_booking_required), false));

        radioButtonModelWithoutBooking.set(new RadioButtonModel(1,
                stringResources.getString(R.string.pick_up_from_counter), stringResources.getString(R.string.no_booking_required), true));

        radioButtonModelPickupCounter.set(new RadioButtonModel(2,
                stringResources.getString(R.string.pickup),
                stringResources.getString(R.string.you_accept_the_risk_of_missing_out_on_promotional_offers), true));

        // For example, a stored 3 or 0 becomes 1, so the without-booking option starts selected
        // and 1 is written to the order; a stored 2 is kept as it is.
        int concessionListType = getConcessionListType();
        if (concessionListType == 3 ||
                concessionListType == 0) {
            concessionListType = 1;
        }

        setConcessionListType(concessionListType);
    }

    public void setConcessionListType(int concessionListType) {
        orderState.getConcessionDeliveryMode().setValue(concessionListType);

        // setSelected already notifies the model's own observers; the notifyChange calls below
        // also alert observers of the fields that hold the models.
        radioButtonModelWithoutBooking.get().setSelected(concessionListType == 1);
        radioButtonModelPickupCounter.get().setSelected(concessionListType == 2);

        radioButtonModelWithoutBooking.notifyChange();
        radioButtonModelPickupCounter.notifyChange();
    }

    public int getConcessionListType() {
        return orderState.getConcessionDeliveryMode().getValue();
    }

}
