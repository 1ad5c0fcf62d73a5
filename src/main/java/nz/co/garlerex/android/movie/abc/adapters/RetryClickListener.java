package nz.co.garlerex.android.movie.abc.adapters;

import android.view.View;

/**
 * Retries a failed session load from the server, with the footer spinner.
 */
class RetryClickListener implements View.OnClickListener {
    private final FilmSessionsListAdapter adapter;

    RetryClickListener(FilmSessionsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Each tap starts a new load. Taps made during a load are not held back here.
        adapter.loadData(false, false);
    }
}
