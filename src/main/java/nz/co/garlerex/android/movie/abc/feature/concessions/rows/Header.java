package nz.co.garlerex.android.movie.abc.feature.concessions.rows;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.concessions.Utils;
import nz.co.garlerex.android.movie.abc.ui.utils.TextViewUtils;

import unnamed.ConcessionItem;
import unnamed.VistaViewHolder;

/**
 * First row of a pop-up list: the item's description, a title and, when the line has its own
 * quantity, the quantity spinner.
 */
public class Header extends VistaViewHolder {
    /**
     * Must be set before drawConcession, which builds the spinner list from it; drawTitleOptions
     * takes its own context instead.
     */
    public Context context;
    public final Spinner quantitySpinner;
    private final View descriptionHolder;
    private final TextView descriptionText;
    private final TextView titleText;

    public Header(View itemView) {
        super(itemView);
        descriptionHolder = itemView.findViewById(R.id.row_description_holder);
        descriptionText = (TextView) itemView.findViewById(R.id.row_description);
        titleText = (TextView) itemView.findViewById(R.id.row_title);
        quantitySpinner = (Spinner) itemView.findViewById(R.id.row_quantity_spinner);
    }

    /**
     * Offers quantities 0 to 5, or up to the current quantity when that is higher.
     */
    public void drawConcession(ConcessionItem concessionItem, int quantity) {
        TextViewUtils.setTextAndVisibility(descriptionText, concessionItem.getExtendedDescription());
        titleText.setText(R.string.concessions_normal_title);
        quantitySpinner.setVisibility(View.VISIBLE);
        // Math.max keeps the current quantity on the list: with quantity 7 it runs 0 to 7, not 0
        // to 5.
        quantitySpinner.setAdapter(Utils.getArrayAdapter(Utils.getArray(Math.max(5, quantity), context), context));
        // The position is the quantity itself, which holds while the list starts at 0.
        quantitySpinner.setSelection(quantity);
    }

    /**
     * For an item whose quantities are chosen per option: no spinner of its own.
     */
    public void drawTitleOptions(Context context, ConcessionItem concessionItem) {
        TextViewUtils.setTextAndVisibility(descriptionText, concessionItem.getExtendedDescription());
        titleText.setText(context.getString(R.string.concession_choose_options));
        quantitySpinner.setVisibility(View.GONE);
    }

    public void setQuantitySpinnerListener(AdapterView.OnItemSelectedListener listener) {
        quantitySpinner.setOnItemSelectedListener(listener);
    }

    /**
     * Keeps the description clear of the order timer drawn over the header's right edge.
     */
    public void offsetDescription(int width, int height) {
        descriptionHolder.setMinimumHeight(height);
        // Right padding only, so the text wraps before the timer; the minimum height keeps the row
        // at least as tall as the timer.
        descriptionHolder.setPadding(0, 0, width, 0);
    }
}
