package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import nz.co.garlerex.android.movie.abc.observables.ObservableArrayList;

/**
 * The rows found by the last concession search.
 */
public class ConcessionsSearchViewModel {
    /**
     * Observable so a listener can rebuild the list on any change.
     */
    public final ObservableArrayList<ConcessionSearchResult> searchResultRows = new ObservableArrayList<>();
}
