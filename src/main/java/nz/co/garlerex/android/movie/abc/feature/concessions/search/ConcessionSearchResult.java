package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemWithQuantity;

/**
 * An item that matched the search, with the title of the menu tab it was found in.
 */
public class ConcessionSearchResult {
    /**
     * Results with the same tab title share one subheader (see ConcessionSearchSubHeaders).
     */
    private final String tabTitle;
    private final ConcessionItemWithQuantity concessionItemWithQuantity;

    public ConcessionSearchResult(String tabTitle, ConcessionItemWithQuantity concessionItemWithQuantity) {
        this.tabTitle = tabTitle;
        this.concessionItemWithQuantity = concessionItemWithQuantity;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public ConcessionItemWithQuantity getConcessionItemWithQuantity() {
        return concessionItemWithQuantity;
    }
}
