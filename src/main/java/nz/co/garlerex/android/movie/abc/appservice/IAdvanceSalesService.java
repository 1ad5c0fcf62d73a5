package nz.co.garlerex.android.movie.abc.appservice;

/**
 * Films listed before their tickets go on sale.
 */
public interface IAdvanceSalesService {

    boolean isAdvanceSale(String filmId);

    /**
     * The text to show for a film that isAdvanceSale reports as listed before sale.
     */
    String getAdvanceSalesMessage(String filmId);
}
