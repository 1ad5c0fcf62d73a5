package nz.co.garlerex.android.movie.abc.feature.concessions.rows;

import android.view.View;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;

import unnamed.VistaViewHolder;

/**
 * Last row of a pop-up list: the line's total.
 */
public class Footer extends VistaViewHolder {
    public final TextView totalsText;

    public Footer(View itemView) {
        super(itemView);
        // Looked up once per holder, so each rebind only sets the text.
        totalsText = (TextView) itemView.findViewById(R.id.row_totals);
    }
}
