package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import java.util.List;

import nz.co.garlerex.android.movie.abc.search.searchview.SearchItem;

/**
 * The search drop-down's lines for the typed text: past searches, then suggestions.
 */
public interface ISearchHistorySuggestionService {
    /**
     * The two maxima limit past searches and suggestions separately.
     */
    List<SearchItem> getHistoryAndSuggestion(String text, int maxHistoricalItems, int maxSuggestionItems);
}
