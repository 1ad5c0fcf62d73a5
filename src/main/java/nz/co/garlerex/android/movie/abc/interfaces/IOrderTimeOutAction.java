package nz.co.garlerex.android.movie.abc.interfaces;

/**
 * A screen that knows what to do when the order times out.
 */
public interface IOrderTimeOutAction {
    /**
     * Called on order timeout; each screen decides its own response.
     */
    void handleOrderTimeOut();
}
