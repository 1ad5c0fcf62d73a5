package nz.co.garlerex.android.movie.abc.service.tasks;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * How far a service call got, and why it failed if it did.
 */
public enum TaskSuccessState {
    Started,
    Running,
    Finished,
    FailedBadData,
    FailedServerError,
    FailedNetworkError,
    FailedNoSessionsReturnedForSearch;

    /**
     * No answer at all (no connection, timeout) is a network failure, an unreadable or missing
     * answer is bad data, and anything else the server said is a server error.
     */
    public static TaskSuccessState from(VolleyError error) {
        // A null error counts as bad data, not as a server error.
        if (error == null || error instanceof ParseError) {
            return FailedBadData;
        }
        // Volley's NoConnectionError is a NetworkError, so a lost connection also lands here.
        if (error instanceof NetworkError || error instanceof TimeoutError) {
            return FailedNetworkError;
        }
        return FailedServerError;
    }
}
