package nz.co.garlerex.android.movie.abc.models;

/**
 * Which pages a cinema filter offers.
 */
public enum FilterPageType {
    /**
     * The filter offers only the region page.
     */
    RegionOnly
}
