/*
 * Handles a failed session load by mapping the VolleyError to a TaskSuccessState. It passes that
 * state, with the adapter's shared retry listener, to showRetryMessage, which updates the footer.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import com.android.volley.VolleyError;

import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;

import org.jdeferred.FailCallback;

class RetryOnFailCallback implements FailCallback<VolleyError> {
    final FilmSessionsListAdapter adapter;

    RetryOnFailCallback(FilmSessionsListAdapter filmSessionsListAdapter) {
        adapter = filmSessionsListAdapter;
    }

    @Override
    public void onFail(VolleyError error) {
        adapter.showRetryMessage(
                TaskSuccessState.from(error),
                adapter.retryClickListener);
    }
}
