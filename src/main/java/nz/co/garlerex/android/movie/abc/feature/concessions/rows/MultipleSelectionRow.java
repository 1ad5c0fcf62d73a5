/*
 * Binds one option row whose quantity is picked from a spinner. The constructor looks up the
 * title, price, spinner and divider views once. The owner then sets context, cinemaId,
 * maxQuantity, lastItem and the price flag before drawing, because draw reads all of them.
 * drawConcession and draw fill the views from an AlternateItem or from plain values. The spinner's
 * selection listener hands each picked quantity back to the owner.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.rows;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.concessions.Utils;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;

import unnamed.AlternateItem;
import unnamed.VistaViewHolder;

/**
 * One option of a group where several can be chosen, each with its own quantity spinner offering
 * 0 to maxQuantity.
 */
public class MultipleSelectionRow extends VistaViewHolder {
    public Context context;
    public String cinemaId;
    /**
     * Highest quantity offered by default; draw offers more only when the current quantity is
     * already above it.
     */
    public int maxQuantity = 5;
    public boolean lastItem;
    public final Spinner quantitySpinner;
    private final TextView titleText;
    private final TextView priceText;
    private final View divider;
    private boolean showPrice;

    public MultipleSelectionRow(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.row_title);
        priceText = (TextView) itemView.findViewById(R.id.row_price);
        quantitySpinner = (Spinner) itemView.findViewById(R.id.row_quantity_spinner);
        divider = itemView.findViewById(R.id.row_divider);
    }

    /**
     * Returns the row so the call can be chained before draw.
     */
    public MultipleSelectionRow setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
        return this;
    }

    public void drawConcession(AlternateItem alternateItem, int quantity) {
        draw(alternateItem.Description, alternateItem.getPriceInCents(), quantity);
    }

    /**
     * The price shows only when showPrice is set; it is formatted for cinemaId.
     */
    public void draw(String title, int priceInCents, int quantity) {
        titleText.setText(title);
        // GONE rather than INVISIBLE, so a hidden price leaves no gap in the row.
        priceText.setVisibility(showPrice ? View.VISIBLE : View.GONE);
        if (showPrice) {
            priceText.setText(Injection.getInjector().getInstance(CurrencyDisplayFormatting.class)
                    .formatCurrency(cinemaId, priceInCents));
        }
        // Taking the larger of maxQuantity and quantity keeps a quantity above the limit listed.
        // With maxQuantity 5 and quantity 7, the list is built for 7, so selecting position 7 on
        // the next line stays in range.
        quantitySpinner.setAdapter(Utils.getArrayAdapter(Utils.getArray(Math.max(maxQuantity, quantity), context), context));
        quantitySpinner.setSelection(quantity);
        // Only the group's last row shows the divider that closes the group.
        divider.setVisibility(lastItem ? View.VISIBLE : View.GONE);
    }

    public void setSpinnerListener(AdapterView.OnItemSelectedListener listener) {
        quantitySpinner.setOnItemSelectedListener(listener);
    }
}
