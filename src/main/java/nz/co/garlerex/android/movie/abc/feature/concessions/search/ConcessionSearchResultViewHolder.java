/*
 * Wraps one concession result row view and keeps a reference to the adapter that created it.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import android.view.View;

import unnamed.VistaViewHolder;

class ConcessionSearchResultViewHolder extends VistaViewHolder {
    final ConcessionSearchResultAdapter adapter;

    public ConcessionSearchResultViewHolder(ConcessionSearchResultAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
