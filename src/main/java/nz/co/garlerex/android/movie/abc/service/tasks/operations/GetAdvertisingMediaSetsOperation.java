/*
 * Fetches the advertising media sets for the profiles produced by the previous operation in a
 * chain, using an OData GET on the application's Volley queue. executeAsync takes the last entry
 * of previousResults and casts its data to an AdvertisingProfile array. It joins one id equality
 * test per profile with " or " into a filter on the AdvertisingMediaSets set. A non-null value
 * array in the parsed response completes the operation; a missing array reports FailedServerError
 * with a message, and transport errors go to the base error listener. It must therefore follow a
 * step whose result data is an AdvertisingProfile array, such as the profiles fetch.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.operations;

import com.android.volley.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.dataprovider.DataProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyGetRequest;

import unnamed.AdvertisingMediaSet;
import unnamed.AdvertisingProfile;
import unnamed.ODataClient;
import unnamed.ODataRequest;

public class GetAdvertisingMediaSetsOperation extends ServiceOperation {

    final DataProvider dataProvider;
    private final ConnectivitySettings connectivitySettings;

    public GetAdvertisingMediaSetsOperation(VistaApplication vistaApplication, DataProvider dataProvider, ConnectivitySettings connectivitySettings) {
        super(vistaApplication);
        this.dataProvider = dataProvider;
        this.connectivitySettings = connectivitySettings;
    }

    @Override
    public void executeAsync(final OperationCompletionListener listener, List<OperationResult> previousResults) {
        // A missing or empty list is thrown as an exception rather than reported to the listener.
        if (previousResults == null || previousResults.isEmpty()) {
            throw new IllegalArgumentException("Previous results are required");
        }

        // Only the most recent result is used; data of another type throws ClassCastException
        // here, and a null array would throw in the loop below.
        final AdvertisingProfile[] advertisingProfiles = (AdvertisingProfile[]) previousResults.get(previousResults.size() - 1).getData();
        final String hostUrl = connectivitySettings.getODataUrl();

        ODataClient client = new ODataClient(hostUrl, "2.0");

        final StringBuilder filterStringBuilder = new StringBuilder();
        for (AdvertisingProfile advertisingProfile : advertisingProfiles) {
            // The separator goes before every term but the first, so ids a and b give
            // "AdvertisingProfileId eq 'a' or AdvertisingProfileId eq 'b'"; an empty profile array
            // leaves the filter string empty.
            if (filterStringBuilder.length() > 0) {
                filterStringBuilder.append(" or ");
            }
            filterStringBuilder.append(String.format("AdvertisingProfileId eq '%s'", advertisingProfile.getId()));
        }

        ODataRequest request = client.from(AdvertisingProfile.class, "AdvertisingMediaSets").filter(filterStringBuilder.toString());
        String url = request.getUrl();
        HashMap<String, String> headers = request.getHeaders();

        VistaVolleyGetRequest<AdvertisingMediaODataResponse> getRequest = new VistaVolleyGetRequest<>(
                url,
                AdvertisingMediaODataResponse.class,
                new Response.Listener<AdvertisingMediaODataResponse>() {
                    @Override
                    public void onResponse(AdvertisingMediaODataResponse response) {
                        AdvertisingMediaSet[] mediaSets = response.value;
                        // An empty array still counts as success; only a null array is treated as
                        // missing data.
                        if (mediaSets != null) {
                            listener.onOperationComplete(new OperationResult(GetAdvertisingMediaSetsOperation.this, mediaSets));
                        } else {
                            listener.onOperationFailure(TaskSuccessState.FailedServerError, new OperationResult(GetAdvertisingMediaSetsOperation.this, getClass().getSimpleName() + ": no data returned"));
                        }
                    }
                },
                this.getErrorListener(listener),
                headers
        );
        getVistaApplication().getVolleyProvider().getRequestQueue().add(getRequest);
    }

    /**
     * Response shape handed to VistaVolleyGetRequest for parsing; the results are read from its
     * value field, and a null value makes the operation report a server error.
     */
    class AdvertisingMediaODataResponse implements Serializable {
        AdvertisingMediaSet[] value;
    }
}
