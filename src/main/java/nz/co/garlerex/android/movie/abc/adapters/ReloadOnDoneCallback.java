/*
 * Runs when a session load succeeds. If the order state lacks either session id, it asks the view
 * model to show a future-booking message, then it always refreshes the whole adapter.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import org.jdeferred.DoneCallback;

import unnamed.StringUtils;

class ReloadOnDoneCallback implements DoneCallback<Void> {
    final FilmSessionsListAdapter adapter;

    ReloadOnDoneCallback(FilmSessionsListAdapter filmSessionsListAdapter) {
        adapter = filmSessionsListAdapter;
    }

    @Override
    public void onDone(Void aVoid) {
        if (StringUtils.isBlank(adapter.mOrderState.getIndexingSessionId().getValue())
                || StringUtils.isBlank(adapter.mOrderState.getTicketingSessionId().getValue())) {
            adapter.viewModel.showFutureBookingMessageIfApplicable();
        }
        adapter.notifyDataSetChanged();
    }
}
