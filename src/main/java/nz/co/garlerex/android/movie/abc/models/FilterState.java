package nz.co.garlerex.android.movie.abc.models;

import java.util.List;

/**
 * The film filter currently applied: the attributes a film must have.
 */
public class FilterState {
    private final List<Attribute> attributes;

    public FilterState(List<Attribute> attributes) {
        // The list is kept as given, so later changes to it show through.
        this.attributes = attributes;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }
}
