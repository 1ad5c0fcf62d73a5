/*
 * Immutable pair of a search category and the typed text, which is what the search history stores
 * and matches on.
 */
package nz.co.garlerex.android.movie.abc.search;

import unnamed.SearchCategory;

/**
 * A search the user made, remembered to be offered again.
 */
public class HistoricalSearchModel {
    private final SearchCategory category;
    private final String searchText;

    public HistoricalSearchModel(SearchCategory category, String searchText) {
        this.category = category;
        this.searchText = searchText;
    }

    /**
     * Builds an entry in the Concession category with the given text.
     */
    public static HistoricalSearchModel buildConcession(String searchText) {
        return new HistoricalSearchModel(SearchCategory.Concession, searchText);
    }

    public SearchCategory getCategory() {
        return category;
    }

    public String getSearchText() {
        return searchText;
    }
}
