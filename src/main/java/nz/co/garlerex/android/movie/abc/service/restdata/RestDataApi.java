/*
 * Fetches one cinema's concession items, grouped by tab, with a GET and turns Volley's callbacks
 * into a jdeferred promise. The URL is the host from ConnectivitySettings followed by the three
 * encoded parameters. The answer is parsed into GetConcessionItemsGroupedByTabsResponse, which
 * resolves the promise, and any Volley error rejects it.
 */
package nz.co.garlerex.android.movie.abc.service.restdata;

import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.inject.Inject;

import nz.co.garlerex.android.framework.service.responses.GetConcessionItemsGroupedByTabsResponse;
import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.service.ConnectApiBase;
import nz.co.garlerex.android.movie.abc.service.restdata.params.GetConcessionsUrlParams;
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyGetRequest;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class RestDataApi extends ConnectApiBase implements IRestDataApi {

    /**
     * Supplies the host prefix, which is read anew on each call.
     */
    private final ConnectivitySettings connectivitySettings;

    @Inject
    public RestDataApi(RequestQueue queue, IUserSessionService userSessionService, ConnectivitySettings connectivitySettings) {
        super(queue, userSessionService);
        this.connectivitySettings = connectivitySettings;
    }

    /**
     * The concession items of one cinema grouped by their tabs, as sold in the given user session.
     */
    @Override
    public Promise<GetConcessionItemsGroupedByTabsResponse, VolleyError, String> getConcessions(GetConcessionsUrlParams params) {
        // Each value goes through Uri.encode, so reserved characters cannot break the path or
        // query: a cinemaId of "a b/c" becomes "a%20b%2Fc" and stays one path segment.
        String url = connectivitySettings.getHostUrl() + "/WSVistaWebClient/RESTData.svc/cinemas/" + Uri.encode(params.cinemaId)
                + "/concessions/grouped-by-tab?userSessionId=" + Uri.encode(params.userSessionId)
                + "&clientId=" + Uri.encode(params.clientId);
        // Only the two listeners below settle this deferred, and no progress is ever notified.
        final Deferred<GetConcessionItemsGroupedByTabsResponse, VolleyError, String> deferred = new DeferredObject<>();
        // Passing null headers makes VistaVolleyJsonRequest send its default Accept:
        // application/json header.
        enqueueRequest(new VistaVolleyGetRequest<>(url, GetConcessionItemsGroupedByTabsResponse.class,
                new Response.Listener<GetConcessionItemsGroupedByTabsResponse>() {
                    @Override
                    public void onResponse(GetConcessionItemsGroupedByTabsResponse response) {
                        deferred.resolve(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        deferred.reject(error);
                    }
                },
                null));
        // Returned before the request completes, so callers attach done and fail callbacks to it.
        return deferred.promise();
    }
}
