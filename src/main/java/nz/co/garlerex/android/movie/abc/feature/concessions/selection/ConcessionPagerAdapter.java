package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.IConcessionsService;
import nz.co.garlerex.android.movie.abc.comparators.IComparatorFactory;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.concessions.TabItem;
import nz.co.garlerex.android.movie.abc.statemachine.Progress;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import com.google.inject.Inject;
import unnamed.Logger;

/**
 * Horizontal pager with one staggered grid per concession tab; keeps the grid adapters and layout
 * managers by page so they can be refreshed and their scroll state saved.
 */
public class ConcessionPagerAdapter extends PagerAdapter {

    private static final String CURRENT_PAGE_INDEX_KEY = "CurrentPageIndexKey";
    private static final String SCROLL_STATE_KEY = "ScrollStateKey";

    @Inject
    private IConcessionsService concessionsService;

    @Inject
    private IOrderStateReader orderState;

    @Inject
    private IComparatorFactory comparatorFactory;

    @Inject
    private SelectedConcessions selectedConcessions;

    @Inject
    private BusInterface bus;

    private final Activity activity;

    // Map storing the adapters for each of the different menu tabs on the
    // horizontal pager.
    private final SparseArray<ConcessionGridAdapter> adapterMap;
    private final SparseArray<StaggeredGridLayoutManager> layoutManagerMap;
    private final LayoutInflater layoutInflater;
    private final ConcessionPagerFragment concessionPagerFragment;

    private final List<TabItem> tabItems;

    private int currentPageIndex = 0;
    private Parcelable layoutManagerSavedState;

    public ConcessionPagerAdapter(
            Activity activity,
            ConcessionPagerFragment concessionPagerFragment) {
        // Injected first, because the data rebuild below uses the injected services straight away.
        Injection.getInjector().injectMembers(this);
        this.activity = activity;
        this.concessionPagerFragment = concessionPagerFragment;
        this.layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.tabItems = new ArrayList<>();
        this.adapterMap = new SparseArray<>();
        this.layoutManagerMap = new SparseArray<>();

        // Loading is asynchronous; getCount is 0 until the tabs arrive and notifyDataSetChanged is
        // called.
        rebuildDisplayItemsFromDataProvider();
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = this.layoutInflater.inflate(R.layout.concession_recycler_view, container, false);

        // Setup the recycler view for the pager. We need to set the layout manager, adapter and
        // the initial data for the recycler view.
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.vertical_recycler_view);

        int numColumnsConcessionGrid = activity.getResources().getInteger(R.integer.num_columns_concession_grid);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(numColumnsConcessionGrid, StaggeredGridLayoutManager.VERTICAL);
        // Replaces any earlier manager for this position, so saveState always reads the one
        // currently shown.
        layoutManagerMap.put(position, layoutManager);

        // Restoring before attaching lets the recycler view come back at the saved scroll position
        // on its first layout.
        restoreLayoutManagerState(layoutManager, position);
        recyclerView.setLayoutManager(layoutManager);

        // Initialize the adapter for this recycler view, passing in the items that will be listed in the
        // recycler view, then putting this adapter in the adapter map in case we need to update the list
        // of items do to changes in the menu structure.
        ConcessionGridAdapter gridAdapter = new ConcessionGridAdapter(activity, concessionPagerFragment, numColumnsConcessionGrid, null);
        // The grid shares the tab's item list rather than a copy.
        gridAdapter.setData(tabItems.get(position).items);
        adapterMap.put(position, gridAdapter);
        recyclerView.setAdapter(gridAdapter);

        container.addView(view);
        return view;
    }

    @Override
    public Parcelable saveState() {
        Bundle savedState = new Bundle();

        // Save the current page index as well as the save state of the current layout manager
        savedState.putInt(CURRENT_PAGE_INDEX_KEY, currentPageIndex);

        // Only the current page's scroll state is saved; other pages reopen at the top.
        StaggeredGridLayoutManager layoutManager = layoutManagerMap.get(currentPageIndex);
        if (layoutManager != null) {
            savedState.putParcelable(SCROLL_STATE_KEY, layoutManager.onSaveInstanceState());
        }
        return savedState;
    }

    @Override
    public void restoreState(Parcelable savedState,
                             ClassLoader classLoader) {
        if (savedState instanceof Bundle) {
            Bundle bundle = (Bundle)savedState;

            // Restore the saved state, and restore the current layout manager's state
            // once the layout manager is retrieved during instantiation.
            layoutManagerSavedState = bundle.getParcelable(SCROLL_STATE_KEY);
            // A missing key gives page 0.
            currentPageIndex = bundle.getInt(CURRENT_PAGE_INDEX_KEY);
        }
        super.restoreState(savedState, classLoader);
    }

    private void restoreLayoutManagerState(StaggeredGridLayoutManager layoutManager, int position) {
        if (layoutManager != null &&
            layoutManagerSavedState != null &&
            currentPageIndex == position) {

            layoutManager.onRestoreInstanceState(layoutManagerSavedState);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The grid adapter and layout manager stay in their maps after the view is removed; a
        // reinstantiated page replaces them. The grid leaves the bus with its page.
        container.removeView((View)object);
        bus.unregister(adapterMap.get(position));
    }

    /**
     * Takes every grid off the bus, for when the pager's view goes.
     */
    public void unregisterGridAdapters() {
        for (int i = 0; i < adapterMap.size(); i++) {
            bus.unregister(adapterMap.valueAt(i));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabItems.get(position).title;
    }

    /**
     * Width of all tab titles, upper-cased, in the medium text size plus padding on both sides of
     * each tab, for deciding how the tabs are laid out.
     */
    public int getTotalTextSize(TextView textView) {

        StringBuilder concatenatedTitles = new StringBuilder();

        for (TabItem tabItem : this.tabItems) {
            concatenatedTitles.append(tabItem.title);
        }

        String sTitle = concatenatedTitles.toString().toUpperCase(Locale.UK);

        Rect bounds = new Rect();
        Paint textPaint = textView.getPaint();
        // These bounds use the paint's size before it is changed below and only feed the log.
        textPaint.getTextBounds(sTitle, 0, sTitle.length(), bounds);

        Resources res = textView.getResources();
        float textSizeInUnits = res.getDimension(R.dimen.txt_medium);
        // This changes the TextView's own paint, so its text size is left at txt_medium
        // afterwards.
        textPaint.setTextSize(textSizeInUnits);
        int textSize = (int)textPaint.measureText(sTitle);

        float paddingDefault = res.getDimension(R.dimen.concession_grid_padding_default);
        int totalSizeTextOnly = (int)(2 * paddingDefault);

        Logger.log("totalSizeTextOnly(%d) - bounds.width()(%d)", textSize , bounds.width());
        return textSize + (tabItems.size() * totalSizeTextOnly);
    }

    private Promise<Void, String, String> rebuildDisplayItemsFromDataProvider() {

        Deferred<Void, String, String> deferred = new DeferredObject<>();
        concessionsService.getConcessionTabsForCinema(orderState.getSelectedCinemaId(),true)
            .done(concessionTabs -> {
                // No tabs at all shows the empty text; tabs that build no items show the pick-up
                // empty text instead.
                if (concessionTabs.isEmpty()) {
                    concessionPagerFragment.setEmptyText();
                }
                // buildTabItems fills the existing tabItems list, which the pager and grids
                // already hold.
                concessionsService.buildTabItems(tabItems, concessionTabs);

                if (tabItems.isEmpty() && !concessionTabs.isEmpty()) {
                    concessionPagerFragment.setEmptyPickUpText();
                }
                notifyDataSetChanged();
                deferred.resolve(null);
            })
            .fail(error -> {
                // On failure the pager keeps whatever tabs it had and shows the empty text.
                concessionPagerFragment.setEmptyText();
                deferred.reject(error);
            });
        return deferred.promise();
    }

    /**
     * Populates the list of items on the adapter.
     *
     * @return A promise to populate the data of this adapter.
     */
    public Promise<Void, String, String> populateAdapter() {

        return rebuildDisplayItemsFromDataProvider();
    }

    public Promise<Boolean, String, Progress> retrieveConcessionData() {

        return concessionsService.getConcessionsForCinemaId(orderState.getSelectedCinemaId());
    }

    public void updatePage(int index) {
        // Kept in step with the visible page so saveState stores the right grid's scroll.
        currentPageIndex = index;
        ConcessionGridAdapter adapter = adapterMap.get(index);
        if (null != adapter) {
            // Refreshes the newly shown page so badges reflect selections made while on other
            // pages.
            adapter.notifyDataSetChanged();
        }
    }
}
