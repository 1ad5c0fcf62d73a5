/*
 * Binds one concession cell and handles its taps. Tapping the cell starts the concession popup to
 * add the item, unless the item is limited to loyalty members and no member is logged in, in which
 * case an alert is shown instead. Tapping the badge starts the popup to edit the item's last
 * selection. Both handlers read the item id and loyalty flag that the adapter writes through
 * setItemId on each bind, and selectedConcessions is injected by the adapter after construction.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.alerts.AlertType;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupActivity;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;

import com.google.inject.Inject;
import unnamed.VistaViewHolder;

public class GridViewHolder extends VistaViewHolder implements View.OnClickListener  {

    /**
     * Null until the first setItemId call; the click handlers read whatever value was bound last.
     */
    String itemId;
    private boolean isRestrictedToLoyalty;

    /**
     * Injected after the constructor returns, so it is null while the constructor runs; only the
     * badge click reads it.
     */
    @Inject
    SelectedConcessions selectedConcessions;

    TextView textViewConcessionName;
    TextView textViewConcessionPrice;
    TextView textViewDescription;
    ImageView imageViewConcession;

    TextView textViewBadge;

    final ConcessionGridAdapter adapter;

    public GridViewHolder(ConcessionGridAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);

        imageViewConcession = (ImageView)itemView.findViewById(R.id.concession_image);
        textViewConcessionName = (TextView)itemView.findViewById(R.id.concession_name);
        textViewConcessionPrice = (TextView)itemView.findViewById(R.id.concession_price);
        textViewDescription = (TextView)itemView.findViewById(R.id.concession_description);

        textViewBadge = (TextView) itemView.findViewById(R.id.concession_badge);

        textViewBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the most recent selection for the bound item, then opens the popup to
                // edit it by its id, with the same request code 2001 used when adding.
                Selection lastSelection = selectedConcessions.getLastSelection(itemId);
                ConcessionPopupActivity.startForEditing(itemId, lastSelection.getId(), true, adapter.concessionPagerFragment, 2001);
            }
        });

        // setElevation exists only from API 21, so older devices keep the badge's layout
        // background without the shadow.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textViewBadge.setElevation(itemView.getContext().getResources().getDimension(R.dimen.margin_half));
            textViewBadge.setBackgroundResource(R.drawable.circular_text_view_badge_background_light_shadow);
        }
    }

    public void setItemId(String itemId, boolean isRestrictedToLoyalty) {
        this.itemId = itemId;
        this.isRestrictedToLoyalty = isRestrictedToLoyalty;
    }

    @Override
    public void onClick(View v) {
        // The alert is shown only when the item is restricted and no member is logged in; in every
        // other case the popup opens for adding.
        if (isRestrictedToLoyalty && !adapter.loyaltyService.isMemberLoggedIn()) {
            adapter.alertManager.showAlertDialog(v.getContext(), AlertType.BUCKET_A, R.string.concession_items_loyalty_only);
        } else {
            ConcessionPopupActivity.startForAdding(itemId, adapter.concessionPagerFragment, 2001);
        }
    }
}
