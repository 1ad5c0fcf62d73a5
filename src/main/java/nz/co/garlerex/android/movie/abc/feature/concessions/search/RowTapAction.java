/*
 * Deferred action that opens the concession pop-up to add the given item. The adapter's search
 * fragment gets the result under the same request code BadgeTapAction uses.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupActivity;

/**
 * Opens the pop-up to add a result's item.
 */
class RowTapAction implements Runnable {
    private final ConcessionSearchResultAdapter adapter;
    private final String itemId;

    RowTapAction(ConcessionSearchResultAdapter adapter, String itemId) {
        this.adapter = adapter;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        ConcessionPopupActivity.startForAdding(itemId, adapter.concessionSearchFragment, 2001);
    }
}
