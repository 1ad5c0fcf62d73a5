/*
 * Immutable pair holding the title and description text for one delivery-mode option. Both are
 * fixed at construction and returned exactly as the caller passed them, null included.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions;

/**
 * Display values for one delivery-mode option.
 */
public class ConcessionDeliveryModeSelectionModel {
    private final String title;
    private final String description;

    public ConcessionDeliveryModeSelectionModel(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
