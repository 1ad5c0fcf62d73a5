package nz.co.garlerex.android.movie.abc.search;

import nz.co.garlerex.android.movie.abc.feature.concessions.search.ISearchHistorySuggestionService;

/**
 * The search bar: its text, its drop-down of past searches and suggestions, and whether it is
 * open.
 */
public interface ISearchManager {
    String getSearchText();

    void setSearchText(String searchText);

    void openAnimating();

    void closeImmediately();

    /**
     * Adds a listener; several may be registered, and removeAllListeners drops them all.
     */
    void setListener(ISearchCallbacks listener);

    void removeAllListeners();

    /**
     * The drop-down content is built from the current search text.
     */
    void showHistoricalAndSuggestionItems(ISearchHistorySuggestionService historySuggestionService,
                                          IHistoricalSearchService historicalSearchService);

    void hideHistoricalAndSuggestionItems();
}
