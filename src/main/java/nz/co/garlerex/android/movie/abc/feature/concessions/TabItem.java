package nz.co.garlerex.android.movie.abc.feature.concessions;

import java.util.List;

/**
 * One menu tab: its title and the items shown in its grid.
 */
public class TabItem {
    public String title;
    /**
     * Public fields are set directly; nothing here checks them for null.
     */
    public List<ConcessionItemWithQuantity> items;
}
