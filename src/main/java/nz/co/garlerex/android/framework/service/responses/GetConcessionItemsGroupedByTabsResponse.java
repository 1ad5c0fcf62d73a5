package nz.co.garlerex.android.framework.service.responses;

import unnamed.ConcessionTab;

/**
 * A cinema's concession menu, tab by tab.
 */
public class GetConcessionItemsGroupedByTabsResponse {
    /**
     * This is not a Response, so it carries no result code.
     */
    public ConcessionTab[] ConcessionTabs;
}
