package nz.co.garlerex.android.movie.abc.dataprovider.settings;

/**
 * Loyalty settings: how point amounts are shown.
 */
public interface LoyaltySettings {

    /**
     * Points are a double because they can be fractional; VistaSettings keeps two decimals.
     */
    String getFormattedPoints(double points);
}
