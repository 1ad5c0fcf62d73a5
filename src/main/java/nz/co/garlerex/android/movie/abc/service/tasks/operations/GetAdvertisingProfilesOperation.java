/*
 * Loads the advertising profiles flagged for mobile from the OData service with a GET on the
 * application's Volley queue. executeAsync creates an ODataClient for the configured OData URL and
 * filters the AdvertisingProfiles set on IsForMobile eq true. It sends the request with the
 * headers the OData request supplies. A non-null value array completes the operation with that
 * array as its result data, which the media-sets operation reads as its previous result. A null
 * array reports FailedServerError with a message.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.operations;

import com.android.volley.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyGetRequest;

import unnamed.AdvertisingProfile;
import unnamed.ODataClient;
import unnamed.ODataRequest;

public class GetAdvertisingProfilesOperation extends ServiceOperation {

    private final ConnectivitySettings connectivitySettings;

    public GetAdvertisingProfilesOperation(VistaApplication vistaApplication, ConnectivitySettings connectivitySettings) {
        super(vistaApplication);
        this.connectivitySettings = connectivitySettings;
    }

    @Override
    public void executeAsync(final OperationCompletionListener listener, List<OperationResult> previousResults) {
        // previousResults is not read, so this step can begin a chain.
        String hostUrl = connectivitySettings.getODataUrl();
        ODataClient client = new ODataClient(hostUrl, "2.0");

        ODataRequest request = client.from(AdvertisingProfile.class, "AdvertisingProfiles").filter("IsForMobile eq true");
        String url = request.getUrl();
        HashMap<String, String> headers = request.getHeaders();

        VistaVolleyGetRequest<AdvertisingProfileODataResponse> getRequest = new VistaVolleyGetRequest<>(
                url,
                AdvertisingProfileODataResponse.class,
                new Response.Listener<AdvertisingProfileODataResponse>() {
                    @Override
                    public void onResponse(AdvertisingProfileODataResponse response) {
                        AdvertisingProfile[] advertisingProfiles = response.value;
                        // An empty array still completes successfully; only a null array counts as
                        // a failure.
                        if (advertisingProfiles != null) {
                            listener.onOperationComplete(new OperationResult(GetAdvertisingProfilesOperation.this, advertisingProfiles));
                        } else {
                            listener.onOperationFailure(TaskSuccessState.FailedServerError, new OperationResult(GetAdvertisingProfilesOperation.this, getClass().getSimpleName() + ": no data returned"));
                        }
                    }
                },
                this.getErrorListener(listener),
                headers
        );

        getVistaApplication().getVolleyProvider().getRequestQueue().add(getRequest);
    }

    /**
     * Response shape handed to VistaVolleyGetRequest for parsing; the profiles are read from its
     * value field.
     */
    class AdvertisingProfileODataResponse implements Serializable {
        AdvertisingProfile[] value;
    }
}
