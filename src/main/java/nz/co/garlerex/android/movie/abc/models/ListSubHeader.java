package nz.co.garlerex.android.movie.abc.models;

/**
 * A section heading row in a list.
 */
public class ListSubHeader {
    private final String headerText;

    public ListSubHeader(String headerText) {
        // The heading text cannot change after creation.
        this.headerText = headerText;
    }

    public String getHeaderText() {
        return headerText;
    }
}
