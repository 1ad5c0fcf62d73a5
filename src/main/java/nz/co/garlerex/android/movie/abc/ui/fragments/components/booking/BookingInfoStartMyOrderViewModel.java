package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.view.View;

import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.abc.ui.activities.WizardActivity;

/**
 * The card offering to order food and drink for a booking; it can be closed.
 */
public class BookingInfoStartMyOrderViewModel {
    /**
     * Starts open; only onClickClose sets it, and nothing here reopens it.
     */
    public final ObservableBoolean isClosed = new ObservableBoolean(false);

    private final Booking booking;
    private final IOrderStateService orderStateService;

    public BookingInfoStartMyOrderViewModel(Booking booking, IOrderStateService orderStateService) {
        this.booking = booking;
        this.orderStateService = orderStateService;
    }

    /**
     * Taps on the card itself do nothing; it only keeps them from the views beneath.
     */
    public void onClickNoResponse(View view) {
    }

    public void onClickClose(View view) {
        isClosed.set(true);
    }

    /**
     * Starts the food and drink order for the booking's session.
     */
    public void onClickStartMyOrder(View view) {
        // The order state is reset for this booking before the wizard starts, so the flow begins
        // from it. The booking must have a session here.
        orderStateService.resetOrderStateForFoodPurchaseFlowExistingBooking(booking, booking.getSession(null).getSessionId());
        Context context = view.getContext();
        // The flow type extra tells the wizard which flow to run.
        context.startActivity(new Intent(context, WizardActivity.class)
                .putExtra(WizardActivity.EXTRA_FLOW_TYPE, StateMachineFlowType.FoodAndDrinkExistingBooking));
    }
}
