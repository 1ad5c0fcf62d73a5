package nz.co.garlerex.android.movie.abc.feature.concessions.search;

/**
 * Display values for a search result subheader.
 */
public class ConcessionSearchResultHeaderModel {
    /**
     * Final, so a changed heading needs a new model.
     */
    private final String mainText;

    public ConcessionSearchResultHeaderModel(String mainText) {
        this.mainText = mainText;
    }

    public String getMainText() {
        return mainText;
    }
}
