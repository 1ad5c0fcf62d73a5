/*
 * Looks up the message and price TextViews of a linked-concession row once at construction, so
 * each bind sets the title and formatted price without searching the view again.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import android.view.View;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;

import unnamed.VistaViewHolder;

class LinkedConcessionViewHolder extends VistaViewHolder {
    TextView message;
    TextView price;

    public LinkedConcessionViewHolder(View view) {
        super(view);
        message = (TextView) view.findViewById(R.id.text_view_linked_concession_message);
        price = (TextView) view.findViewById(R.id.text_view_linked_concession_price);
    }
}
