package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import java.util.HashMap;
import java.util.Map;

import nz.co.garlerex.android.movie.abc.models.ListSubHeader;

/**
 * Groups the results of one search under their menu tabs: all results of a tab share that tab's
 * subheader.
 */
public class ConcessionSearchSubHeaders {
    private final Map<String, ListSubHeader> subHeaderByTabTitle = new HashMap<>();

    public ConcessionSearchSubHeaders(ConcessionSearchResultAdapter adapter) {
    }

    public void add(ConcessionSearchResult result) {
        // Creates the subheader on a tab's first result only; later results reuse it, giving one
        // header per tab title.
        if (!subHeaderByTabTitle.containsKey(result.getTabTitle())) {
            subHeaderByTabTitle.put(result.getTabTitle(), new ListSubHeader(result.getTabTitle()));
        }
    }

    public ListSubHeader getSubHeader(ConcessionSearchResult result) {
        // Null for a result whose tab was never passed to add.
        return subHeaderByTabTitle.get(result.getTabTitle());
    }
}
