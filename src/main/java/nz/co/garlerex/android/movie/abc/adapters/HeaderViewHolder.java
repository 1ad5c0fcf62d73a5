/*
 * Plain holder wrapping the film details header view, which the adapter binds.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import android.view.View;

import unnamed.VistaViewHolder;

class HeaderViewHolder extends VistaViewHolder {
    HeaderViewHolder(View v) {
        super(v);
    }
}
