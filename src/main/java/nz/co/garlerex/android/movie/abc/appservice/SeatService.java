/*
 * Passes the cinema and session ids to the ticketing API and returns that API's own promise, with
 * a store step attached on success.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import com.android.volley.VolleyError;
import com.google.inject.Inject;

import nz.co.garlerex.android.framework.model.seating.Theatre;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData;
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

public class SeatService implements ISeatService {
    private final IRestTicketingApi restTicketingApi;
    private final SeatingData seatingData;

    @Inject
    public SeatService(IRestTicketingApi restTicketingApi, SeatingData seatingData) {
        this.restTicketingApi = restTicketingApi;
        this.seatingData = seatingData;
    }

    @Override
    public Promise<Theatre, VolleyError, String> getSeatsForSession(String cinemaId, String sessionId, final String indexingSessionId) {
        // done returns the same promise, so callers see the API's result and failure unchanged.
        // The plan is stored under indexingSessionId, not sessionId, and nothing is stored when
        // the load fails.
        return restTicketingApi.getSeatPlan(cinemaId, sessionId).done(new DoneCallback<Theatre>() {
            @Override
            public void onDone(Theatre theatre) {
                seatingData.putSeatsForSession(indexingSessionId, theatre);
            }
        });
    }
}
