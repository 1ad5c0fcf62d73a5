/*
 * Builds the dropdown list shown under the concession search field: matching past concession
 * searches come first, then suggestions from the concession suggestion service, each group capped
 * by its own limit. Every historic item carries an isLastItem flag that marks the final history
 * row.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.search.HistoricalSearchModel;
import nz.co.garlerex.android.movie.abc.search.IHistoricalSearchService;
import nz.co.garlerex.android.movie.abc.search.searchview.SearchItem;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import unnamed.SearchCategory;

public class ConcessionSearchHistorySuggestionService implements ISearchHistorySuggestionService {
    private final ISearchSuggestionService searchSuggestionService;
    private final IHistoricalSearchService historicalSearchService;

    @Inject
    public ConcessionSearchHistorySuggestionService(@Named(value = "concession_search_suggestion") ISearchSuggestionService searchSuggestionService, IHistoricalSearchService historicalSearchService) {
        this.searchSuggestionService = searchSuggestionService;
        this.historicalSearchService = historicalSearchService;
    }

    @Override
    public List<SearchItem> getHistoryAndSuggestion(String text, int maxHistoricalItems, int maxSuggestionItems) {
        List<HistoricalSearchModel> recentSearchHistoricalSearchModel = historicalSearchService.getMatchingHistoricalSearches(SearchCategory.Concession, text);

        // Historical
        List<SearchItem> historicSearchItemList = new ArrayList<>();
        int count = 0;
        for(HistoricalSearchModel historicalSearchModel : recentSearchHistoricalSearchModel) {
            if(count >= maxHistoricalItems) {
                break;
            }

            // Marks the final history row whether the matches run out or the cap is reached. With
            // five matches and a cap of three, count 2 meets count + 1 == 3; with two matches and
            // a cap of three, count 1 equals size - 1. A cap of zero breaks at once and adds no
            // history rows.
            boolean isLastItem = ((count == recentSearchHistoricalSearchModel.size() - 1) || ((count + 1) == maxHistoricalItems));
            historicSearchItemList.add(new SearchItem(SearchItem.Type.HISTORIC, historicalSearchModel.getSearchText(), isLastItem, text));
            count++;
        }

        // Suggestion
        List<SearchItem> suggestionSearchItemList = searchSuggestionService.getSuggestions(text);
        // Suggestions keep the order the service gives them, are appended after all history rows,
        // and stop once maxSuggestionItems have been added.
        count  = 0;

        List<SearchItem> combinedSearchItemList = new ArrayList<>();

        // Add history
        combinedSearchItemList.addAll(historicSearchItemList);

        // Add suggestion
        for(SearchItem suggestionSearchItem : suggestionSearchItemList) {
            if(count >= maxSuggestionItems) {
                break;
            }

            combinedSearchItemList.add(suggestionSearchItem);
            count++;
        }

        return combinedSearchItemList;
    }
}
