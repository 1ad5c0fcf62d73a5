package nz.co.garlerex.android.movie.abc.service.restticketing;

import com.android.volley.VolleyError;

import nz.co.garlerex.android.framework.model.seating.Theatre;
import nz.co.garlerex.android.framework.service.requests.AddConcessionsRequest;
import nz.co.garlerex.android.framework.service.responses.AddConcessionsResponse;

import org.jdeferred.Promise;

/**
 * The ticketing service's order calls.
 */
public interface IRestTicketingApi {

    /**
     * Adds the request's concessions to an order; resolves with the server's answer.
     */
    Promise<AddConcessionsResponse, VolleyError, String> sendConcessions(AddConcessionsRequest request);

    /**
     * The seat layout of a session at a cinema.
     */
    Promise<Theatre, VolleyError, String> getSeatPlan(String cinemaId, String sessionId);

    /**
     * Cancels the order open in the current user session, if any.
     */
    void cancelOrder();
}
