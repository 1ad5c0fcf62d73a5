package nz.co.garlerex.android.movie.abc.dataprovider.settings;

/**
 * The order the film lists show their films in.
 */
public enum FilmSortOrder {
    /**
     * The only order defined; a new constant needs handling wherever this enum is switched on.
     */
    RELEASE_DATE_NEWEST_FIRST
}
