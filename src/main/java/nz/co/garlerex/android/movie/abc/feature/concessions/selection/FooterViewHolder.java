/*
 * Holds the grid footer's views: the total and points lines, which ConcessionGridAdapter.drawTotal
 * fills on each bind, and a savings line that is hidden here and not set elsewhere in this code.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

import android.view.View;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;

import unnamed.VistaViewHolder;

public class FooterViewHolder extends VistaViewHolder {

    TextView textViewTotal;
    TextView textViewSavings;
    TextView textViewPointsTotal;

    final ConcessionGridAdapter adapter;

    public FooterViewHolder(ConcessionGridAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        textViewTotal = (TextView)itemView.findViewById(R.id.concession_final_price);
        textViewSavings = (TextView)itemView.findViewById(R.id.concession_saving);
        textViewSavings.setVisibility(View.GONE);
        textViewPointsTotal = (TextView)itemView.findViewById(R.id.concession_points_final_price);
    }
}
