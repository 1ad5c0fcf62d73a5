/*
 * Contract that returns the SearchItem lines to suggest for the typed text.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import java.util.List;

import nz.co.garlerex.android.movie.abc.search.searchview.SearchItem;

/**
 * Suggestions for the typed text.
 */
public interface ISearchSuggestionService {
    List<SearchItem> getSuggestions(String text);
}
