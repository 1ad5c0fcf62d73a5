package nz.co.garlerex.android.movie.abc.feature.concessions.rows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.ui.utils.TextViewUtils;

import unnamed.PackageItem;
import unnamed.VistaViewHolder;

/**
 * Heads one group of choices, such as the drinks of a package.
 */
public class SectionHeader extends VistaViewHolder {
    /**
     * Must be set before drawConcession, which formats the subtitle with it.
     */
    public Context context;
    private final TextView titleText;
    private final TextView subtitleText;

    public SectionHeader(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.row_title);
        subtitleText = (TextView) itemView.findViewById(R.id.row_subtitle);
    }

    /**
     * Shows how many of the package item's included quantity are chosen so far.
     */
    public void drawConcession(PackageItem packageItem, int count) {
        // Count goes first, then the included quantity: count 1 with Quantity 3 gives one of three
        // chosen.
        draw(packageItem.Description, context.getString(R.string.concession_package_item_chosen, count, packageItem.Quantity));
    }

    public void draw(String title, String subtitle) {
        titleText.setText(title);
        TextViewUtils.setTextAndVisibility(subtitleText, subtitle);
    }
}
