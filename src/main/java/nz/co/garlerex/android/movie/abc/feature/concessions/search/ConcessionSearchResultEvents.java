package nz.co.garlerex.android.movie.abc.feature.concessions.search;

/**
 * Taps on a search result row.
 */
public interface ConcessionSearchResultEvents {
    void onRowTapped(String itemId, boolean isLoyalty);

    /**
     * For a result already in the basket, reached through its badge.
     */
    void onBadgeTapped(String itemId);
}
