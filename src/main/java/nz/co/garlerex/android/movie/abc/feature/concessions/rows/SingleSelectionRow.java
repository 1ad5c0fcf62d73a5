/*
 * Binds one radio-button option. draw sets its label and checked state, and shows the divider only
 * when the owner has set lastItem. A tap is passed on to a ChangeRadioButtonListener; the row
 * itself changes no other row.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.rows;

import android.view.View;
import android.widget.RadioButton;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.concessions.packageitem.ChangeRadioButtonListener;

import unnamed.AlternateItem;
import unnamed.VistaViewHolder;

/**
 * One option of a group where exactly one is chosen.
 */
public class SingleSelectionRow extends VistaViewHolder {
    public boolean lastItem;
    private final RadioButton radioButton;
    private final View divider;

    public SingleSelectionRow(View itemView) {
        super(itemView);
        radioButton = (RadioButton) itemView.findViewById(R.id.row_radio_button);
        divider = itemView.findViewById(R.id.row_divider);
    }

    public void drawConcession(AlternateItem alternateItem, boolean checked) {
        draw(alternateItem.Description, checked);
    }

    /**
     * The divider closes the group, so only its last row shows it.
     */
    public void draw(String text, boolean checked) {
        radioButton.setText(text);
        // The checked state is set on every draw, so a reused holder never keeps the state of the
        // option it showed before.
        radioButton.setChecked(checked);
        divider.setVisibility(lastItem ? View.VISIBLE : View.GONE);
    }

    public void setRadioButtonListener(final ChangeRadioButtonListener listener) {
        // A click listener, not a checked-change listener, so the setChecked call in draw does not
        // fire onChange.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onChange();
            }
        });
    }
}
