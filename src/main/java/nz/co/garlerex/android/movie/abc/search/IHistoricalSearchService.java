package nz.co.garlerex.android.movie.abc.search;

import java.util.List;

import unnamed.SearchCategory;

/**
 * Remembers the user's searches.
 */
public interface IHistoricalSearchService {
    /**
     * Records a search so later lookups by category and text can offer it.
     */
    void addHistoricalSearch(HistoricalSearchModel historicalSearch);

    /**
     * The remembered searches of the category that contain text, newest first.
     */
    List<HistoricalSearchModel> getMatchingHistoricalSearches(SearchCategory category, String text);
}
