/*
 * Listens to an observable list of cinema rows and answers every kind of change, whole-list or
 * ranged, by asking the adapter to repopulate. Positions and counts are ignored, so even a single
 * insert costs a full rebuild.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import android.databinding.ObservableList;

import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaRowModel;

/**
 * Rebuilds the film's session list on any change to the view model's cinema rows.
 */
class CinemaRowsChangeCallback extends ObservableList.OnListChangedCallback<ObservableList<CinemaRowModel>> {
    private final FilmSessionsListAdapter adapter;

    CinemaRowsChangeCallback(FilmSessionsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(ObservableList<CinemaRowModel> sender) {
        adapter.populateData();
    }

    @Override
    public void onItemRangeChanged(ObservableList<CinemaRowModel> sender, int positionStart, int itemCount) {
        adapter.populateData();
    }

    @Override
    public void onItemRangeInserted(ObservableList<CinemaRowModel> sender, int positionStart, int itemCount) {
        adapter.populateData();
    }

    @Override
    public void onItemRangeMoved(ObservableList<CinemaRowModel> sender, int fromPosition, int toPosition, int itemCount) {
        // A move is also handled by rebuilding, so a new order shows without tracking positions.
        adapter.populateData();
    }

    @Override
    public void onItemRangeRemoved(ObservableList<CinemaRowModel> sender, int positionStart, int itemCount) {
        adapter.populateData();
    }
}
