/*
 * Deferred action that opens the concession pop-up to edit an existing basket line. It passes the
 * item id, the selection's id and the adapter's search fragment, which gets the result.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupActivity;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;

/**
 * Opens the pop-up on the basket line behind a result's badge.
 */
class BadgeTapAction implements Runnable {
    private final ConcessionSearchResultAdapter adapter;
    private final String itemId;
    private final Selection selection;

    BadgeTapAction(ConcessionSearchResultAdapter adapter, String itemId, Selection selection) {
        this.adapter = adapter;
        this.itemId = itemId;
        this.selection = selection;
    }

    @Override
    public void run() {
        // 2001 is the same request code that ConcessionPagerFragment checks in onActivityResult.
        ConcessionPopupActivity.startForEditing(itemId, selection.getId(), true, adapter.concessionSearchFragment, 2001);
    }
}
