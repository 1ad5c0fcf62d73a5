/*
 * Plain holder for a section header row; it adds nothing beyond VistaViewHolder.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import android.view.View;

import unnamed.VistaViewHolder;

class HeaderViewHolder extends VistaViewHolder {
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
