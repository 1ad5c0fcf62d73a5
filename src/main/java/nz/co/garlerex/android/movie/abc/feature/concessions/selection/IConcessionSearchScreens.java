package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

/**
 * The screen that swaps between the concession menu and the search results.
 */
public interface IConcessionSearchScreens {
    /**
     * Swaps the search results out for the concession menu.
     */
    void showConcessionGrid();
}
