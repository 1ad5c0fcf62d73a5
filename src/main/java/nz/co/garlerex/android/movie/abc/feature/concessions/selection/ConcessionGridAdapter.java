/*
 * Drives one tab's concession grid: one cell per item given through setData, then a trailing
 * footer cell showing the order total and points. The constructor registers the adapter on the
 * event bus, and both subscribed events force a full rebind, so badges and totals reread the
 * shared selection and order state. Item cells show a price chosen by item kind, a badge count
 * from the selected concessions, and a square image sized from the screen width and column count.
 * The footer is stretched across every column of the staggered grid.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.adapters.VistaAdapter;
import nz.co.garlerex.android.movie.abc.alerts.AlertManager;
import nz.co.garlerex.android.movie.abc.appservice.FeeService;
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.eventbus.events.ActivityResultEvent;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemWithQuantity;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupDidFinishEvent;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.models.OrderPricing;
import nz.co.garlerex.android.movie.abc.service.cdn.ICdnUrlFactory;
import nz.co.garlerex.android.movie.abc.ui.utils.TextViewUtils;

import unnamed.ExtendedConcessionItem;
import com.google.inject.Inject;
import unnamed.VistaViewHolder;
import unnamed.Logger;
import android.support.v7.widget.StaggeredGridLayoutManager;
import org.greenrobot.eventbus.Subscribe;

public class ConcessionGridAdapter extends VistaAdapter<ConcessionItemWithQuantity, VistaViewHolder> {

    /**
     * The view type is chosen by position alone: only the last position is the footer, whatever
     * the data holds.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    /**
     * Divides the usable screen width in calculateFinalImageWidthInPixels, so it must be greater
     * than zero.
     */
    private final int numColumnsConcessionGrid;

    /**
     * Package-visible so the grid cell holders can pass the fragment as the host when they start
     * the concession popup.
     */
    final ConcessionPagerFragment concessionPagerFragment;

    @Inject private PaymentSettings paymentSettings;
    @Inject private LoyaltySettings loyaltySettings;
    @Inject private StringResources stringResources;
    @Inject private Picasso picasso;
    @Inject private ICdnUrlFactory cdnUrlFactory;
    @Inject private OrderState orderState;
    @Inject private OrderPricing orderPricing;
    @Inject private SelectedConcessions selectedConcessions;
    @Inject private VistaApplication vistaApplication;
    @Inject private BusInterface bus;
    @Inject private FeeService feeService;

    /**
     * These two are package-visible because GridViewHolder reads them directly when a cell is
     * tapped.
     */
    @Inject AlertManager alertManager;
    @Inject LoyaltyService loyaltyService;

    /**
     * Starts empty, so a fresh adapter reports one position, which is the footer alone.
     */
    private List<ConcessionItemWithQuantity> listOfConcessionItemsWithQuantities;
    private final CurrencyDisplayFormatting currencyDisplayFormatting;

    public ConcessionGridAdapter(
            Activity activity,
            ConcessionPagerFragment concessionPagerFragment,
            int numColumnsConcessionGrid,
            ViewGroup parent) {
        super(activity, parent);
        this.numColumnsConcessionGrid = numColumnsConcessionGrid;
        this.concessionPagerFragment = concessionPagerFragment;
        // paymentSettings and bus are read here, so the injected fields must already be set by the
        // time the super constructor returns.
        currencyDisplayFormatting = new CurrencyDisplayFormatting(paymentSettings);
        // Stays subscribed until unregistered; ConcessionPagerAdapter does this in destroyItem and
        // unregisterGridAdapters.
        bus.register(this);
        listOfConcessionItemsWithQuantities = new ArrayList<>();
    }

    public void setData(List<ConcessionItemWithQuantity> data) {
        // The list is kept by reference, not copied, so later changes to the caller's list appear
        // on the next rebind.
        this.listOfConcessionItemsWithQuantities = data;
        notifyDataSetChanged();
    }

    @Subscribe
    public void on(ConcessionPopupDidFinishEvent e) {
        // The concession popup has just been closed, reset this adapter
        // to reflect the updated selection status of the concession
        // items.
        notifyDataSetChanged();
    }

    @Subscribe
    public void on(ActivityResultEvent e) {

        // On activity result may might not result in changes, but a notifyDatasetChanged
        // will ensure that it is up to date to current state
        notifyDataSetChanged();
    }

    @Override
    public void populateAdapterFromDataProvider() {
        // Only logs; the grid's items arrive solely through setData.
        Logger.log("populateAdapterFromDataProvider");
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer; for example, 4 items give 5 positions, and position 4
        // is the footer.
        return listOfConcessionItemsWithQuantities.size() + 1;
    }

    @Override
    public Object getObject(int i) {
        // Valid only for positions below the item count; onBindViewHolder calls it only for normal
        // cells, never for the footer.
        return listOfConcessionItemsWithQuantities.get(i);
    }

    @Override
    public int getItemViewType(int position) {

        if (position == getItemCount()-1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public VistaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        LayoutInflater inflater = (LayoutInflater) getActivityContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        VistaViewHolder holder;

        // create a new view
        switch(viewType) {
            case VIEW_TYPE_FOOTER:
                View footerView = inflater.inflate(R.layout.concession_price_total, viewGroup, false);
                holder = new FooterViewHolder(this, footerView);
                break;

            default:
            // Any unknown view type falls through to a normal grid cell.
            case VIEW_TYPE_NORMAL: // Populate normal view here
                View view = inflater.inflate(R.layout.concession_grid_item_holder, viewGroup, false);
                holder = new GridViewHolder(this, view);
                // The holder is injected so its SelectedConcessions field is set before the badge
                // can be tapped; footer holders are not injected.
                Injection.getInjector().injectMembers(holder);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VistaViewHolder viewHolder, int position) {

        switch (viewHolder.getItemViewType()) {

            case VIEW_TYPE_FOOTER:

                FooterViewHolder footer = (FooterViewHolder) viewHolder;

                // The cast assumes a staggered grid layout, which the pager adapter always
                // installs, and full span makes the footer take a whole row.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) footer.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);

                drawTotal(footer);

                break;

            default:
            case VIEW_TYPE_NORMAL:

                ConcessionItemWithQuantity concessionItemWithQuantity = (ConcessionItemWithQuantity) getObject(position);
                GridViewHolder gridView = (GridViewHolder) viewHolder;

                // Holders are recycled, so the id and loyalty flag are rewritten on every bind for
                // the click handlers to read.
                gridView.setItemId(concessionItemWithQuantity.concessionItem.getId(), concessionItemWithQuantity.concessionItem.isRestrictToLoyalty());
                gridView.textViewConcessionName.setText(concessionItemWithQuantity.concessionItem.getDescription());

                if (concessionItemWithQuantity.concessionItem.getShowPrice()) {
                    // An alternate parent shows its lowest alternate price: bare when every child
                    // costs the same, otherwise through the menu_item_from_price template. For
                    // example, children at 450 and 500 cents show the 450 price as a "from" price,
                    // while children all at 450 show it bare.
                    if (concessionItemWithQuantity.concessionItem instanceof ExtendedConcessionItem &&
                            ((ExtendedConcessionItem)concessionItemWithQuantity.concessionItem).isAlternateParent()) {

                        String formattedPrice = currencyDisplayFormatting.formatCurrency(
                                orderState.getCinemaId().getValue(),
                                ((ExtendedConcessionItem)concessionItemWithQuantity.concessionItem).getLowestAlternatePrice());

                        if (((ExtendedConcessionItem)concessionItemWithQuantity.concessionItem).isChildrenHaveSamePrice()) {
                            gridView.textViewConcessionPrice.setText(formattedPrice);
                        }
                        else {
                            gridView.textViewConcessionPrice.setText(
                                    String.format(
                                            stringResources.getString(R.string.menu_item_from_price),
                                            formattedPrice));
                        }
                    }
                    else {
                        // Any other item shows its own price in cents, formatted for the current
                        // cinema.
                        String formattedPrice = currencyDisplayFormatting.formatCurrency(
                                orderState.getCinemaId().getValue(),
                                concessionItemWithQuantity.concessionItem.getPriceInCents());
                        gridView.textViewConcessionPrice.setText(formattedPrice);
                    }
                    gridView.textViewConcessionPrice.setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than INVISIBLE, so a hidden price takes no room in the cell.
                    gridView.textViewConcessionPrice.setVisibility(View.GONE);
                }

                TextViewUtils.setTextAndVisibility(gridView.textViewDescription, concessionItemWithQuantity.concessionItem.getExtendedDescription());

                // The count comes from the shared selected concessions, which is why the event
                // handlers above rebind after the popup or an activity result.
                int nBadgeCount = selectedConcessions.getBadgeCount(concessionItemWithQuantity.concessionItem);

                TextViewUtils.setTextAndVisibility(gridView.textViewBadge, nBadgeCount);

                // Recomputed on every bind and used for both sides, so every image area is square.
                int nImageWidth = calculateFinalImageWidthInPixels();
                gridView.imageViewConcession.getLayoutParams().height = nImageWidth;
                gridView.imageViewConcession.getLayoutParams().width = nImageWidth;

                // The URL asks the server for the same size, onlyScaleDown keeps smaller images
                // from being enlarged, centerInside keeps the aspect ratio inside the square, and
                // the placeholder also stands in when loading fails.
                picasso
                    .load(cdnUrlFactory
                        .createUrlForConcessionImage(concessionItemWithQuantity.concessionItem.getId())
                        .setSize(nImageWidth, nImageWidth)
                        .toString())
                    .placeholder(R.drawable.photo_placeholder)
                    .error(R.drawable.photo_placeholder)
                    .priority(Picasso.Priority.HIGH)
                    .resize(nImageWidth, nImageWidth)
                    .onlyScaleDown()
                    .centerInside()
                    .into(gridView.imageViewConcession);
                break;
        }
    }

    private void drawTotal(FooterViewHolder footerViewHolder)  {
        Context context = footerViewHolder.textViewTotal.getContext();

        // The fee-inclusive total is used when the fee service says fees are included; either
        // total is cast to int before formatting.
        int totalInCentsAmount = feeService.isFeeInclusive() ?  (int) this.orderPricing.getOrderTotalInCentsIncludingFee() : (int) this.orderPricing.getOrderTotalInCents();

        String formattedTotal = currencyDisplayFormatting.formatCurrency(this.orderState.getCinemaId().getValue(), totalInCentsAmount);

        TextViewUtils.setTextAndVisibility(footerViewHolder.textViewTotal, context.getString(R.string.total_after_discount_with_price, formattedTotal));

        int totalPoints = this.orderState.getOrderTotalPoints();

        // The points line is filled only when the order uses a positive number of points;
        // otherwise it is given null.
        if (totalPoints > 0) {
            TextViewUtils.setTextAndVisibility(footerViewHolder.textViewPointsTotal,
                    context.getString(R.string.points_used_with_points, loyaltySettings.getFormattedPoints(totalPoints)));
        } else {
            TextViewUtils.setTextAndVisibility(footerViewHolder.textViewPointsTotal, null);
        }
    }

    // This calculation takes into account the margin_default and padding_default values in addition to the
    // screenWidth, so as to make the images not cut off regardless of the device/resolution.
    private int calculateFinalImageWidthInPixels() {

        int nScreenWidthInPixels = vistaApplication.getDisplayMetrics().widthPixels;
        Resources res = vistaApplication.getResources();

        // Get the margin default
        int nMarginInPixels = (int)res.getDimension(R.dimen.margin_default);
        int nPaddingInPixels = (int)res.getDimension(R.dimen.padding_default);
        // Both dimensions and the division truncate. For example, a 1080-pixel screen with 16
        // padding, 8 margin and 2 columns gives (1080 - 32 - 32) / 2 = 508 pixels.
        return (nScreenWidthInPixels - (2 * nPaddingInPixels) - 2 * nMarginInPixels * numColumnsConcessionGrid) / numColumnsConcessionGrid;
    }
}
