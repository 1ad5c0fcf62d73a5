/*
 * Caches the message TextView of a linked-concession filler row once at construction; the adapter
 * sets its text and click handler on each bind.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import android.view.View;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;

import unnamed.VistaViewHolder;

class LinkedConcessionFillerViewHolder extends VistaViewHolder {
    TextView message;

    public LinkedConcessionFillerViewHolder(View view) {
        super(view);
        message = (TextView) view.findViewById(R.id.text_view_linked_concession_filler_message);
    }
}
