package nz.co.garlerex.android.movie.abc.feature.sessions;

/**
 * What a list's empty-state row shows: a message, whether the row shows at all, and a spinner.
 */
public class EmptyContainerModel {
    private final String message;
    private final boolean showLayout;
    private final boolean showSpinner;

    /**
     * Fields are final, so each state change needs a new model.
     */
    public EmptyContainerModel(String message, boolean showLayout, boolean showSpinner) {
        this.message = message;
        this.showLayout = showLayout;
        this.showSpinner = showSpinner;
    }

    public String getMessage() {
        return message;
    }

    public boolean isShowLayout() {
        return showLayout;
    }

    public boolean isShowSpinner() {
        return showSpinner;
    }
}
