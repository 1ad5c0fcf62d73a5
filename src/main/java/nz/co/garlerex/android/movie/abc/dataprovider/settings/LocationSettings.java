package nz.co.garlerex.android.movie.abc.dataprovider.settings;

/**
 * Location settings: the unit distances are entered in.
 */
public interface LocationSettings {

    /**
     * Converts an entered distance to kilometres; VistaSettings returns it unchanged.
     */
    double distanceToKm(double distance);
}
