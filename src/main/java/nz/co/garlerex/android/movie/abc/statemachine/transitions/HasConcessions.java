package nz.co.garlerex.android.movie.abc.statemachine.transitions;

import nz.co.garlerex.android.movie.abc.appservice.IConcessionsService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;
import nz.co.garlerex.android.movie.abc.statemachine.Progress;

import org.jdeferred.Promise;

/**
 * Allowed when the order's cinema sells concessions; loads them when they are not cached.
 */
public class HasConcessions implements Transition {
    private final IConcessionsService concessionsService;
    private final IOrderStateReader orderState;

    public HasConcessions(IConcessionsService concessionsService, IOrderStateReader orderState) {
        this.concessionsService = concessionsService;
        this.orderState = orderState;
    }

    @Override
    public Promise<Boolean, String, Progress> isAllowed() {
        return concessionsService.getConcessionsForCinemaId(orderState.getSelectedCinemaId());
    }
}
