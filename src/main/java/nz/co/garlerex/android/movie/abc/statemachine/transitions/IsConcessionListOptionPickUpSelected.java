package nz.co.garlerex.android.movie.abc.statemachine.transitions;

import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;
import nz.co.garlerex.android.movie.abc.statemachine.Progress;
import nz.co.garlerex.android.movie.abc.utils.Promises;

import org.jdeferred.Promise;

/**
 * Allowed when the order's concession delivery mode is pickup (2).
 */
public class IsConcessionListOptionPickUpSelected implements Transition {
    private final IOrderStateReader orderState;

    public IsConcessionListOptionPickUpSelected(IOrderStateReader orderState) {
        this.orderState = orderState;
    }

    @Override
    public Promise<Boolean, String, Progress> isAllowed() {
        return Promises.resolve(orderState.getConcessionDeliveryMode() == 2);
    }
}
