package nz.co.garlerex.android.movie.abc.dataprovider;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;

/**
 * Gives the user session id that the server requests carry: the one of the current order.
 */
public class UserSessionProvider {

    private final OrderState orderState;

    @Inject
    public UserSessionProvider(OrderState orderState) {
        this.orderState = orderState;
    }

    /**
     * The same across OrderState.newOrder, and a new value after OrderState.reset.
     */
    public String getUserSessionId() {
        return orderState.getUserSessionId();
    }
}
