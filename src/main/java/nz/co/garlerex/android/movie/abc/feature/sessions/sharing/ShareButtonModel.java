package nz.co.garlerex.android.movie.abc.feature.sessions.sharing;

/**
 * A share button: the session it shares and the button's description.
 */
public class ShareButtonModel {
    private final String attrSessionModelId;
    private final String description;

    /**
     * Both values are kept as given; nothing here checks them, not even for null.
     */
    public ShareButtonModel(String attrSessionModelId, String description) {
        this.attrSessionModelId = attrSessionModelId;
        this.description = description;
    }

    public String getAttrSessionModelId() {
        return attrSessionModelId;
    }

    public String getDescription() {
        return description;
    }
}
