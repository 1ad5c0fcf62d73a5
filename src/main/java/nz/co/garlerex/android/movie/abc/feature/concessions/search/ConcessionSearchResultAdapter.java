/*
 * Turns the shared ConcessionsSearchViewModel rows into a RecyclerView list of concession results
 * grouped under tab-title sub-headers. A list-changed listener registered in the constructor lets
 * setData rebuild the sub-headers, switch the empty message and hand the rows to the base adapter,
 * which serves position-indexed objects through getObject. Positions holding a ListSubHeader
 * render as header views, and all others as result views whose model ConcessionSearchService
 * builds on each bind. Row and badge taps hide the keyboard and run their action 50 ms later
 * through a Handler; loyalty-only rows are blocked for members who are not logged in.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.adapters.VistaAdapter;
import nz.co.garlerex.android.movie.abc.alerts.AlertManager;
import nz.co.garlerex.android.movie.abc.alerts.AlertType;
import nz.co.garlerex.android.movie.abc.appservice.IKeyboardService;
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemWithQuantity;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.interfaces.Callable;
import nz.co.garlerex.android.movie.abc.models.ListSubHeader;

import com.google.inject.Inject;
import unnamed.VistaViewHolder;

public class ConcessionSearchResultAdapter extends VistaAdapter<ConcessionSearchResult, VistaViewHolder> implements Callable<ConcessionSearchResult, ListSubHeader>, ConcessionSearchResultEvents {
    /**
     * Delay in milliseconds before a posted tap action runs.
     */
    private static final int POST_DELAYED_TIME_IN_MILLIS = 50;
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LISTHEADER_HEADER_VIEW = 2;

    private final Activity activity;
    /**
     * Container for the empty message; showEmptyMessage clears it and inserts the inflated empty
     * view.
     */
    private ViewGroup mEmptyViewContainer;
    /**
     * Rebuilt on every setData call and read by call() to map a result to its section header; it
     * stays null until setData first runs.
     */
    private ConcessionSearchSubHeaders concessionSearchSubHeaders;
    final ConcessionSearchFragment concessionSearchFragment;
    @Inject private ConcessionSearchService concessionSearchService;
    @Inject private PaymentSettings paymentSettings;
    @Inject private Picasso picasso;
    @Inject private OrderState orderState;
    @Inject private CurrencyDisplayFormatting currencyDisplayFormatting;
    @Inject private IKeyboardService keyboardService;
    @Inject private LoyaltyService loyaltyService;
    @Inject private SelectedConcessions selectedConcessions;
    @Inject private AlertManager alertManager;
    private final ConcessionsSearchViewModel viewModel;

    public ConcessionSearchResultAdapter(Activity activity, ConcessionSearchFragment concessionSearchFragment, ViewGroup emptyViewContainer, ConcessionsSearchViewModel viewModel) {
        super(activity, emptyViewContainer);
        this.mEmptyViewContainer = emptyViewContainer;
        this.activity = activity;
        this.concessionSearchFragment = concessionSearchFragment;
        this.viewModel = viewModel;
        // The subscription is made before any rows arrive, so the fragment's first setAll already
        // reaches this adapter.
        bindViewModel();
    }

    private void bindViewModel() {
        viewModel.searchResultRows.addOnListChangedCallback(new SearchResultRowsListener(this));
    }

    /**
     * Sub-headers are rebuilt before setUnfilteredData because the adapter passes itself as the
     * Callable, and call() reads concessionSearchSubHeaders. An empty row list shows the empty
     * message, any other list clears the retry messages, and notifyDataSetChanged redraws every
     * position.
     */
    final void setData() {
        // Map data into list with section headers
        concessionSearchSubHeaders = new ConcessionSearchSubHeaders(this);
        for (ConcessionSearchResult searchResultRow : viewModel.searchResultRows) {
            concessionSearchSubHeaders.add(searchResultRow);
        }

        if (viewModel.searchResultRows.isEmpty()) {
            showEmptyMessage();
        } else {
            dismissRetryMessages();
        }
        setUnfilteredData(viewModel.searchResultRows, this);
        notifyDataSetChanged();
    }

    @Override
    public void populateAdapterFromDataProvider() {

    }

    @Override
    public VistaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two constants leaves the holder null.
        VistaViewHolder vistaViewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                // Concession result view
                ConcessionSearchResultView concessionSearchResultView = new ConcessionSearchResultView(parent.getContext());
                ViewGroup.LayoutParams resultLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                concessionSearchResultView.setLayoutParams(resultLayoutParams);
                vistaViewHolder = new ConcessionSearchResultViewHolder(this, concessionSearchResultView);
                break;

            case VIEW_TYPE_LISTHEADER_HEADER_VIEW:
                // Concession result header view
                ConcessionSearchResultHeaderView concessionSearchResultHeaderView = new ConcessionSearchResultHeaderView(parent.getContext());
                ViewGroup.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                concessionSearchResultHeaderView.setLayoutParams(headerLayoutParams);
                vistaViewHolder = new HeaderViewHolder(concessionSearchResultHeaderView);
                break;
        }
        return vistaViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions holding a ListSubHeader become header rows; every other object is treated as a
        // concession result, and onBindViewHolder casts it that way.
        int viewType = VIEW_TYPE_NORMAL;
        Object object = getObject(position);

        if(object instanceof ListSubHeader) {
            viewType = VIEW_TYPE_LISTHEADER_HEADER_VIEW;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(VistaViewHolder holder, int position) {
        switch(holder.getItemViewType()) {
            case VIEW_TYPE_NORMAL:
                ConcessionSearchResult concessionSearchResult = (ConcessionSearchResult) getObject(position);
                ConcessionItemWithQuantity concessionItemWithQuantity = concessionSearchResult.getConcessionItemWithQuantity();

                // The model is rebuilt on each bind, so price, badge count and image URL reflect
                // state at the time the row is bound or rebound.
                ConcessionSearchResultModel model = concessionSearchService.buildConcessionSearchResultModel(concessionItemWithQuantity);

                ConcessionSearchResultView view = (ConcessionSearchResultView)holder.itemView;
                view.populateModel(model, this);
                break;

            case VIEW_TYPE_LISTHEADER_HEADER_VIEW:
                ListSubHeader listSubHeader = (ListSubHeader) getObject(position);

                // The header model uppercases the tab title, so a tab titled "Snacks" is shown as
                // "SNACKS".
                ConcessionSearchResultHeaderModel headerModel = concessionSearchService.buildConcessionSearchResultHeaderModel(listSubHeader.getHeaderText());

                ((ConcessionSearchResultHeaderView)holder.itemView).populateModel(headerModel);
                break;
        }
    }

    @Override
    public void onBadgeTapped(String itemId) {
        keyboardService.hideKeyboard();

        // The last selection is read now, before the delay, so the posted BadgeTapAction gets the
        // selection as it stood at tap time.
        Selection selection = selectedConcessions.getLastSelection(itemId);

        // new Handler() binds to the calling thread's looper, so the action runs on that thread
        // after 50 ms.
        new Handler().postDelayed(new BadgeTapAction(this, itemId, selection), POST_DELAYED_TIME_IN_MILLIS);
    }

    @Override
    public ListSubHeader call(ConcessionSearchResult concessionSearchResult) {
        return concessionSearchSubHeaders.getSubHeader(concessionSearchResult);
    }

    @Override
    public void onRowTapped(String itemId, boolean isLoyalty) {
        keyboardService.hideKeyboard();

        // Loyalty-restricted items need a logged-in member; otherwise an alert is shown and no
        // action is posted.
        if(isLoyalty && !loyaltyService.isMemberLoggedIn()) {
            alertManager.showAlertDialog(activity, AlertType.BUCKET_A, R.string.val_dg_member_only_items_cdm_purchase_limit);
        } else {

            new Handler().postDelayed(new RowTapAction(this, itemId), POST_DELAYED_TIME_IN_MILLIS);
        }
    }

    /**
     * Inflates empty_view without attaching it, replaces whatever the container held, then sets
     * the text. The cast requires the root view of that layout to be a TextView.
     */
    public void showEmptyMessage() {
        LayoutInflater inflater = (LayoutInflater) getActivityContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View emptyView = inflater.inflate(R.layout.empty_view, mEmptyViewContainer, false);
        mEmptyViewContainer.removeAllViews();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mEmptyViewContainer.addView(emptyView, 0, layoutParams);
        TextView emptyText = (TextView) emptyView;
        emptyText.setText(R.string.empty_message_filter_movies_results);
    }
}
