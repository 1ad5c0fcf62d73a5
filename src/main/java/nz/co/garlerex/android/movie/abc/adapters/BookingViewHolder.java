/*
 * Wraps a ticket booking row, whose itemView the adapter treats as a BigImageView.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import android.view.View;

import unnamed.VistaViewHolder;

class BookingViewHolder extends VistaViewHolder {

    public BookingViewHolder(View defaultView) {
        super(defaultView);
    }
}
