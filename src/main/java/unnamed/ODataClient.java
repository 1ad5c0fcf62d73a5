package unnamed;

/**
 * Builds OData queries against one service root.
 */
public class ODataClient {

    private final String mServiceRoot;
    private final String mVersion;

    public ODataClient(String serviceRoot, String version) {
        mServiceRoot = serviceRoot;
        mVersion = version;
    }

    /**
     * A query on one entity set; the rows are read into the given entity class by the caller.
     */
    public ODataRequest from(Class<?> entityClass, String entitySet) {
        // entityClass is not used here. The URL is the root, a slash and the set, so "root" and
        // "Films" give "root/Films", and a root ending in "/" gives a double slash.
        return new ODataRequest(mServiceRoot + "/" + entitySet, mVersion);
    }
}
