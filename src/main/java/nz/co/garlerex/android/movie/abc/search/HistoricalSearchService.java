/*
 * Keeps the history in memory in a linked list. Adding first drops any entry with the same
 * category and the same text ignoring case, then puts the new entry at the head, so each search
 * appears once. Lookups walk from head to tail and keep that order.
 */
package nz.co.garlerex.android.movie.abc.search;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import unnamed.SearchCategory;

/**
 * Keeps the searches of this run, newest first; searching the same text again moves it to the
 * front.
 */
@Singleton
public class HistoricalSearchService implements IHistoricalSearchService {
    private final LinkedList<HistoricalSearchModel> searches = new LinkedList<>();

    @Override
    public void addHistoricalSearch(HistoricalSearchModel historicalSearch) {
        Iterator<HistoricalSearchModel> iterator = searches.iterator();
        while (iterator.hasNext()) {
            HistoricalSearchModel search = iterator.next();
            // For example, with "Popcorn" stored, adding "popcorn" in the same category removes
            // the old entry and keeps the new spelling at the front.
            if (search.getCategory() == historicalSearch.getCategory()
                    && search.getSearchText().equalsIgnoreCase(historicalSearch.getSearchText())) {
                iterator.remove();
            }
        }
        searches.addFirst(historicalSearch);
    }

    @Override
    public List<HistoricalSearchModel> getMatchingHistoricalSearches(SearchCategory category, String text) {
        // This is a substring match, so an empty text returns every entry of the category.
        String query = text.toLowerCase(Locale.getDefault());
        List<HistoricalSearchModel> matches = new ArrayList<>();
        for (HistoricalSearchModel search : searches) {
            if (search.getCategory() == category && search.getSearchText().toLowerCase(Locale.getDefault()).contains(query)) {
                matches.add(search);
            }
        }
        return matches;
    }
}
