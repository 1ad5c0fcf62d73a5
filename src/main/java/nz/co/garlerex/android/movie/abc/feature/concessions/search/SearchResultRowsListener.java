/*
 * Callback on the view model's observable result rows. Each of its five change notifications calls
 * adapter.setData, whatever range it reports. The adapter therefore rebuilds from the whole list
 * and never patches part of it.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import android.databinding.ObservableList;

/**
 * Rebuilds the result list whenever the view model's rows change in any way.
 */
class SearchResultRowsListener extends ObservableList.OnListChangedCallback<ObservableList<ConcessionSearchResult>> {
    private final ConcessionSearchResultAdapter adapter;

    SearchResultRowsListener(ConcessionSearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(ObservableList<ConcessionSearchResult> sender) {
        adapter.setData();
    }

    @Override
    public void onItemRangeChanged(ObservableList<ConcessionSearchResult> sender, int positionStart, int itemCount) {
        adapter.setData();
    }

    @Override
    public void onItemRangeInserted(ObservableList<ConcessionSearchResult> sender, int positionStart, int itemCount) {
        adapter.setData();
    }

    /**
     * Positions and counts are ignored here as in every other callback; only the fact of a change
     * matters.
     */
    @Override
    public void onItemRangeMoved(ObservableList<ConcessionSearchResult> sender, int fromPosition, int toPosition, int itemCount) {
        adapter.setData();
    }

    @Override
    public void onItemRangeRemoved(ObservableList<ConcessionSearchResult> sender, int positionStart, int itemCount) {
        adapter.setData();
    }
}
