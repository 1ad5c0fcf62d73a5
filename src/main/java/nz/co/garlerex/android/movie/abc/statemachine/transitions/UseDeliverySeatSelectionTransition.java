package nz.co.garlerex.android.movie.abc.statemachine.transitions;

import nz.co.garlerex.android.movie.abc.appservice.ISeatService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;
import nz.co.garlerex.android.movie.abc.statemachine.Progress;
import nz.co.garlerex.android.movie.abc.utils.Promises;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * Allowed for a session with delivery (delivery mode 0) once its seat plan is loaded, so that the
 * seat to deliver to is picked before the menu, as in the food-and-drink flow. A seat plan that
 * can't be loaded skips the seat step.
 */
public class UseDeliverySeatSelectionTransition implements Transition {
    private final IOrderStateReader orderState;
    private final ISeatService seatService;

    public UseDeliverySeatSelectionTransition(IOrderStateReader orderState, ISeatService seatService) {
        this.orderState = orderState;
        this.seatService = seatService;
    }

    @Override
    public Promise<Boolean, String, Progress> isAllowed() {
        if (orderState.getConcessionDeliveryMode() != 0) {
            return Promises.resolve(false);
        }
        final Deferred<Boolean, String, Progress> deferred = new DeferredObject<>();
        seatService.getSeatsForSession(orderState.getSelectedCinemaId(), orderState.getTicketingSessionId(), orderState.getIndexingSessionId())
                .always((state, theatre, error) -> deferred.resolve(state == Promise.State.RESOLVED));
        return deferred.promise();
    }
}
