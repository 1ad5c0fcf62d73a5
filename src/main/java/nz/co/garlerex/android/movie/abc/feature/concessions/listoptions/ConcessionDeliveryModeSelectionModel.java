package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions;

/**
 * Display values for one delivery-mode option.
 */
public class ConcessionDeliveryModeSelectionModel {
    private final int concessionDeliveryModeType;
    private final String title;
    private final String description;

    public ConcessionDeliveryModeSelectionModel(int concessionDeliveryModeType, String title, String description) {
        this.concessionDeliveryModeType = concessionDeliveryModeType;
        this.title = title;
        this.description = description;
    }

    public int getConcessionDeliveryModeType() {
        return concessionDeliveryModeType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
