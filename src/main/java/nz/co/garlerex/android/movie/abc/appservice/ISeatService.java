package nz.co.garlerex.android.movie.abc.appservice;

import com.android.volley.VolleyError;

import nz.co.garlerex.android.framework.model.seating.Theatre;

import org.jdeferred.Promise;

/**
 * Seat selection for a session; the session lists hold it for the seating step.
 */
public interface ISeatService {
    /**
     * Loads the seat layout of a cinema's session and keeps it in SeatingData under the session's
     * indexing id, where the seating step reads it.
     */
    Promise<Theatre, VolleyError, String> getSeatsForSession(String cinemaId, String sessionId, String indexingSessionId);
}
