package nz.co.garlerex.android.movie.abc.statemachine.transitions;

import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;
import nz.co.garlerex.android.movie.abc.statemachine.Progress;
import nz.co.garlerex.android.movie.abc.utils.Promises;

import org.jdeferred.Promise;

/**
 * Allowed while the delivery mode is 0: the session offers delivery and the user has not yet
 * chosen between pickup and delivery.
 */
public class RequiresPickupOrDeliverySelectionTransition implements Transition {
    private final IOrderStateReader orderState;

    public RequiresPickupOrDeliverySelectionTransition(IOrderStateReader orderState) {
        this.orderState = orderState;
    }

    @Override
    public Promise<Boolean, String, Progress> isAllowed() {
        return Promises.resolve(orderState.getConcessionDeliveryMode() == 0);
    }
}
