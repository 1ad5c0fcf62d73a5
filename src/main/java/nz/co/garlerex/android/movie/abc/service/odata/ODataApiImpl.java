/*
 * Loads OData entity sets over Volley. Each getter passes an entity-set name, a response class and
 * a row extractor to load. load builds the request URL and headers with an OData client, queues a
 * GET and returns a promise. On success the rows are stored in the matching data set and then
 * resolve the promise. On error the promise is rejected with the Volley error and the store is
 * left unchanged.
 */
package nz.co.garlerex.android.movie.abc.service.odata;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.inject.Inject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nz.co.garlerex.android.movie.abc.dataprovider.data.AttributeData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SiteGroupData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.VistaData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.models.Attribute;
import nz.co.garlerex.android.movie.abc.models.SiteGroup;
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyGetRequest;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import unnamed.ODataClient;
import unnamed.ODataRequest;

public class ODataApiImpl implements ODataApi {

    /** The OData JSON shape: the rows are under "value". */
    static class AttributesResponse {
        Attribute[] value;
    }

    static class SiteGroupsResponse {
        SiteGroup[] value;
    }

    private final RequestQueue requestQueue;
    private final ConnectivitySettings connectivitySettings;
    private final AttributeData attributeData;
    private final SiteGroupData siteGroupData;

    @Inject
    public ODataApiImpl(RequestQueue requestQueue, ConnectivitySettings connectivitySettings,
                        AttributeData attributeData, SiteGroupData siteGroupData) {
        this.requestQueue = requestQueue;
        this.connectivitySettings = connectivitySettings;
        this.attributeData = attributeData;
        this.siteGroupData = siteGroupData;
    }

    @Override
    public Promise<List<Attribute>, VolleyError, Void> getAttributes() {
        return load("Attributes", AttributesResponse.class, response -> response.value, attributeData);
    }

    @Override
    public Promise<List<SiteGroup>, VolleyError, Void> getSiteGroups() {
        return load("SiteGroups", SiteGroupsResponse.class, response -> response.value, siteGroupData);
    }

    /**
     * Pulls the row array out of one response type, which lets a single load serve each entity
     * set.
     */
    private interface Rows<R, T> {
        T[] of(R response);
    }

    /**
     * A reply without rows counts as an empty set.
     */
    private <R, T> Promise<List<T>, VolleyError, Void> load(String entitySet, Class<R> responseClass,
                                                           final Rows<R, T> rows, final VistaData<List<T>> store) {
        final Deferred<List<T>, VolleyError, Void> deferred = new DeferredObject<>();
        // The client is built on every call from the current OData address, so a changed address
        // takes effect on the next load.
        ODataRequest request = new ODataClient(connectivitySettings.getODataUrl(), "2.0").from(responseClass, entitySet);
        requestQueue.add(new VistaVolleyGetRequest<>(request.getUrl(), responseClass,
                new Response.Listener<R>() {
                    @Override
                    public void onResponse(R response) {
                        T[] values = response == null ? null : rows.of(response);
                        // The stored list and the resolved list are the same object: a fixed-size
                        // view of the parsed array, or an immutable empty list.
                        List<T> list = values == null ? Collections.<T>emptyList() : Arrays.asList(values);
                        // The data is stored before resolving, so done callbacks that read the
                        // data set already find the new rows.
                        store.setData(list);
                        deferred.resolve(list);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        deferred.reject(error);
                    }
                },
                request.getHeaders()));
        return deferred.promise();
    }
}
