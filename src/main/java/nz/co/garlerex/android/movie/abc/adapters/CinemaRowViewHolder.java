/*
 * Plain holder for a cinema row; the adapter fills itemView directly.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import android.view.View;

import unnamed.VistaViewHolder;

class CinemaRowViewHolder extends VistaViewHolder {
    CinemaRowViewHolder(View v) {
        super(v);
    }
}
