package nz.co.garlerex.android.movie.abc.search;

import nz.co.garlerex.android.movie.abc.search.searchview.SearchItem;

/**
 * What the search bar tells the screen that shows its results.
 */
public interface ISearchCallbacks {
    void onSearchOpen();

    void onSearchClosed();

    void onEditTextClick();

    void onSearchItemClick(SearchItem searchItem);

    /**
     * Called when the user submits the typed text from the keyboard.
     */
    void onUserSearchSubmitted(String userSearch);
}
