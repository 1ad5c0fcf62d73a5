package nz.co.garlerex.android.movie.abc.feature.concessions.rows;

import android.view.View;

import unnamed.VistaViewHolder;

/**
 * Row holding the delivery comment field.
 */
public class OrderCommentHolder extends VistaViewHolder {
    /**
     * Keeps no views of its own; only the base holder's item view.
     */
    public OrderCommentHolder(View itemView) {
        super(itemView);
    }
}
