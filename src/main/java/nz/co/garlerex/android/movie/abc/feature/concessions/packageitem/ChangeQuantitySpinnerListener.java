/*
 * Adapts a Spinner's item-selected callback into onChangeQuantity, taking the chosen position as
 * the quantity. It is meant for spinners whose entries stand for 0, 1, 2 and so on.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.packageitem;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Turns a quantity spinner's choice into a quantity: position n is quantity n.
 */
public abstract class ChangeQuantitySpinnerListener implements AdapterView.OnItemSelectedListener {
    private final Spinner spinner;

    public ChangeQuantitySpinnerListener(Spinner spinner) {
        this.spinner = spinner;
    }

    public abstract void onChangeQuantity(int newQuantity);

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the stored spinner instead of the position argument; on the spinner this listener
        // is set on, the two are the same.
        onChangeQuantity(spinner.getSelectedItemPosition());
    }

    /**
     * A cleared choice reports no quantity.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
