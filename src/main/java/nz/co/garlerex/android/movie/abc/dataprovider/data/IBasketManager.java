package nz.co.garlerex.android.movie.abc.dataprovider.data;

/**
 * Clears what the order holds for the chosen session.
 */
public interface IBasketManager {

    /**
     * Drops the tickets, voucher pins, order timeout and 3D glasses prompt, keeping the cinema,
     * film and food and drink.
     */
    void clearBasketPartial();
}
