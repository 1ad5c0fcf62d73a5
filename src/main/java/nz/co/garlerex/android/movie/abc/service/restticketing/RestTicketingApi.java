/*
 * Makes the ticketing service's order calls: posting concessions for an order, reading a session's
 * seat plan and cancelling the open order. Every URL is the host from ConnectivitySettings plus a
 * path under the ticketing root that getUrl adds. The seat plan is a GET whose Volley callbacks
 * settle a jdeferred promise. The concessions post and the cancel go through postWithPreLogin and
 * deleteWithPreLogin, inherited from ConnectApiBase, with JSON bodies. The user session id for the
 * seat plan and the cancel is read from UserSessionProvider when each call is made.
 */
package nz.co.garlerex.android.movie.abc.service.restticketing;

import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.inject.Inject;

import java.util.Collections;

import nz.co.garlerex.android.framework.model.seating.Theatre;
import nz.co.garlerex.android.framework.service.requests.AddConcessionsRequest;
import nz.co.garlerex.android.framework.service.responses.AddConcessionsResponse;
import nz.co.garlerex.android.framework.service.responses.Response;
import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService;
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.service.ConnectApiBase;
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyGetRequest;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import unnamed.JsonSerializer;

public class RestTicketingApi extends ConnectApiBase implements IRestTicketingApi {

    private final ConnectivitySettings connectivitySettings;
    /**
     * Source of the current user session id, asked at each call rather than stored here.
     */
    private final UserSessionProvider userSessionProvider;

    @Inject
    public RestTicketingApi(RequestQueue queue, IUserSessionService userSessionService,
                            ConnectivitySettings connectivitySettings, UserSessionProvider userSessionProvider) {
        super(queue, userSessionService);
        this.connectivitySettings = connectivitySettings;
        this.userSessionProvider = userSessionProvider;
    }

    private String getUrl(String path) {
        // path is given without a leading slash because the root already ends in one, so "order"
        // yields the ticketing root followed by order.
        return connectivitySettings.getHostUrl() + "/WSVistaWebClient/RESTTicketing.svc/" + path;
    }

    @Override
    public Promise<AddConcessionsResponse, VolleyError, String> sendConcessions(AddConcessionsRequest request) {
        // The serialized request becomes the POST body, and the promise settles with the parsed
        // AddConcessionsResponse or a VolleyError.
        return postWithPreLogin(getUrl("order/concessions"), JsonSerializer.serialize(request), AddConcessionsResponse.class);
    }

    @Override
    public Promise<Theatre, VolleyError, String> getSeatPlan(String cinemaId, String sessionId) {
        final Deferred<Theatre, VolleyError, String> deferred = new DeferredObject<>();
        // Both ids and the session id are URL-encoded, and the session id is read at call time, so
        // a session that was refreshed earlier is the one used.
        String url = getUrl("cinemas/" + Uri.encode(cinemaId) + "/sessions/" + Uri.encode(sessionId)
                + "/seat-plan?userSessionId=" + Uri.encode(userSessionProvider.getUserSessionId()));
        enqueueRequest(new VistaVolleyGetRequest<>(url, Theatre.class, new Listener<Theatre>() {
            @Override
            public void onResponse(Theatre theatre) {
                deferred.resolve(theatre);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }, null));
        return deferred.promise();
    }

    @Override
    public void cancelOrder() {
        // The body is a one-key JSON object, {"UserSessionId": id}, which ties the cancel to the
        // current user session.
        String body = JsonSerializer.serialize(Collections.singletonMap("UserSessionId", userSessionProvider.getUserSessionId()));
        // null goes as the extra data, and the answer is read as the generic Response type; the
        // promise is not returned to the caller.
        deleteWithPreLogin(getUrl("order"), body, null, Response.class);
    }
}
