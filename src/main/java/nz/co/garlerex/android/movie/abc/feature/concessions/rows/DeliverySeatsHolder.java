package nz.co.garlerex.android.movie.abc.feature.concessions.rows;

import android.view.View;

import unnamed.VistaViewHolder;

/**
 * Row holding the seat buttons that DeliverySeatsController fills.
 */
public class DeliverySeatsHolder extends VistaViewHolder {
    /**
     * Keeps no views of its own; only the base holder's item view.
     */
    public DeliverySeatsHolder(View itemView) {
        super(itemView);
    }
}
