package nz.co.garlerex.android.movie.abc.statemachine.transitions;

import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;
import nz.co.garlerex.android.movie.abc.statemachine.Progress;
import nz.co.garlerex.android.movie.abc.utils.Promises;

import org.jdeferred.Promise;

import unnamed.StringUtils;

/**
 * Allowed when the order has a film, that is a session it belongs to.
 */
public class HasFilmSelected implements Transition {
    private final IOrderStateReader orderState;

    public HasFilmSelected(IOrderStateReader orderState) {
        this.orderState = orderState;
    }

    @Override
    public Promise<Boolean, String, Progress> isAllowed() {
        return Promises.resolve(!StringUtils.isEmpty(orderState.getSelectedFilmId()));
    }
}
