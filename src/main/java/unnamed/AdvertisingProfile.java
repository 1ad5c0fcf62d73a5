package unnamed;

/**
 * An advertising profile from the server's OData feed.
 */
public class AdvertisingProfile {
    private String Id;

    /**
     * There is no setter, so the value only arrives through reflection, such as a JSON reader.
     */
    public String getId() {
        return Id;
    }
}
