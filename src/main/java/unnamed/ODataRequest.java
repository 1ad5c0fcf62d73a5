package unnamed;

import android.net.Uri;

import java.util.HashMap;

/**
 * One OData query: the entity set's address, an optional $filter, and the headers asking for JSON
 * in the client's protocol version.
 */
public class ODataRequest {

    private final String mEntitySetUrl;
    private final String mVersion;
    private String mFilter;

    ODataRequest(String entitySetUrl, String version) {
        mEntitySetUrl = entitySetUrl;
        mVersion = version;
    }

    /**
     * Returns this so calls chain; a later call replaces an earlier filter.
     */
    public ODataRequest filter(String filter) {
        mFilter = filter;
        return this;
    }

    public String getUrl() {
        // $format=json always comes first, so a $filter can always be added after it with "&".
        String url = mEntitySetUrl + "?$format=json";
        // A null or empty filter adds no $filter. Uri.encode percent-encodes spaces and quotes so
        // the filter survives in the query.
        return mFilter == null || mFilter.isEmpty() ? url : url + "&$filter=" + Uri.encode(mFilter);
    }

    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("MaxDataServiceVersion", mVersion);
        return headers;
    }
}
