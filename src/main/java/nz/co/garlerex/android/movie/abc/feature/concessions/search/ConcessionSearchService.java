/*
 * Produces concession search results and the display models for their rows and headers.
 * getConcessionSearchResultsPromise fetches the selected cinema's concession tabs and flattens
 * them into tab items. It keeps each item whose searchable places contain the search text,
 * resolving its own deferred with the matches or rejecting it with a VolleyError built from the
 * failure message. buildConcessionSearchResultModel turns one item into a formatted price, a badge
 * quantity, a sub-text line limit and a sized CDN image URL, while
 * buildConcessionSearchResultHeaderModel uppercases a tab title.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import android.content.res.Resources;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.IConcessionsService;
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemWithQuantity;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.concessions.TabItem;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.search.ISearchManager;
import nz.co.garlerex.android.movie.abc.service.cdn.ICdnUrlFactory;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import unnamed.ConcessionItem;
import unnamed.ConcessionTab;
import com.google.inject.Inject;
import unnamed.StringUtils;

public class ConcessionSearchService implements IConcessionSearchService {
    private final ISearchManager searchManager;
    final IConcessionsService concessionsService;
    private final SelectedConcessions selectedConcessions;
    private final IOrderStateReader orderState;
    private final CurrencyDisplayFormatting currencyDisplayFormatting;
    private final ICdnUrlFactory cdnUrlFactory;
    private final IContextProvider contextProvider;

    @Inject
    public ConcessionSearchService(IOrderStateReader orderState, ISearchManager searchManager,
                                   IConcessionsService concessionsService, SelectedConcessions selectedConcessions,
                                   CurrencyDisplayFormatting currencyDisplayFormatting, ICdnUrlFactory cdnUrlFactory,
                                   IContextProvider contextProvider) {
        this.orderState = orderState;
        this.searchManager = searchManager;
        this.concessionsService = concessionsService;
        this.selectedConcessions = selectedConcessions;
        this.currencyDisplayFormatting = currencyDisplayFormatting;
        this.cdnUrlFactory = cdnUrlFactory;
        this.contextProvider = contextProvider;
    }

    @Override
    public Promise<List<ConcessionSearchResult>, VolleyError, TaskSuccessState> getConcessionSearchResultsPromise() {
        final Deferred<List<ConcessionSearchResult>, VolleyError, TaskSuccessState> concessionSearchResultDeferred = new DeferredObject<>();

        // Captured once when the promise is created, so text changes made during the fetch do not
        // alter this search.
        final String searchText = searchManager.getSearchText();

        // Tabs are requested for the cinema selected in order state at this moment.
        Promise<List<ConcessionTab>, String, ?> promise = concessionsService.getConcessionTabsForCinema(orderState.getSelectedCinemaId(), true);
        promise.done(new DoneCallback<List<ConcessionTab>>() {
            @Override
            public void onDone(List<ConcessionTab> concessionTabs) {
                List<TabItem> tabItems = new ArrayList<>();
                concessionsService.buildTabItems(tabItems, concessionTabs);

                List<ConcessionSearchResult> concessionSearchResults = new ArrayList<>();
                // An item listed under several tabs yields one result per tab, each tagged with
                // that tab's title as its section heading.
                for(TabItem tabItem : tabItems) {
                    for(ConcessionItemWithQuantity concessionItemWithQuantity : tabItem.items) {
                        ConcessionItem concessionItem = concessionItemWithQuantity.concessionItem;
                        if(shouldIncludeItem(searchText, concessionItem.getSearchablePlaces())) {
                            concessionSearchResults.add(new ConcessionSearchResult(tabItem.title, concessionItemWithQuantity));
                        }
                    }
                }
                concessionSearchResultDeferred.resolve(concessionSearchResults);
            }
        }).fail(new FailCallback<String>() {
            @Override
            public void onFail(String error) {
                // The failure message is wrapped so callers receive a VolleyError on every
                // rejection.
                concessionSearchResultDeferred.reject(new VolleyError(error));
            }
        });
        return concessionSearchResultDeferred.promise();
    }

    @Override
    public ConcessionSearchResultModel buildConcessionSearchResultModel(ConcessionItemWithQuantity concessionItemWithQuantity) {
        ConcessionItem concessionItem = concessionItemWithQuantity.concessionItem;

        // Formats the price in cents using the selected cinema's currency settings.
        String price = currencyDisplayFormatting.formatCurrency(orderState.getSelectedCinemaId(), concessionItem.getPriceInCents());

        int badgeCount = selectedConcessions.getBadgeCount(concessionItem);

        Resources resources = contextProvider.getApplicationContext().getResources();
        // Image size in pixels, taken from two dimension resources; the int cast drops any
        // fractional pixel.
        int imageHeight = (int)resources.getDimension(R.dimen.submit_phone_number_button_height);
        int imageWidth = (int)resources.getDimension(R.dimen.fix_height_90);
        String url = cdnUrlFactory.createUrlForConcessionImage(concessionItem.getId())
                .setSize(imageWidth, imageHeight)
                .toString();

        boolean showPrice = concessionItem.getShowPrice();

        // Sub-text is shown only when the extended description is non-empty, with up to 2 lines
        // beside a price or 3 without one. The quantity string is always set, for example "0", but
        // is shown only when the badge count is above zero.
        return new ConcessionSearchResultModel(
                concessionItem.getId(),
                concessionItem.isRestrictToLoyalty(),
                concessionItem.getDescription(),
                concessionItem.getExtendedDescription(),
                !StringUtils.isEmpty(concessionItem.getExtendedDescription()),
                showPrice ? 2 : 3,
                price,
                showPrice,
                String.valueOf(badgeCount),
                badgeCount > 0,
                url);
    }

    @Override
    public ConcessionSearchResultHeaderModel buildConcessionSearchResultHeaderModel(String heading) {
         // toUpperCase() without arguments uses the device's default locale.
         return new ConcessionSearchResultHeaderModel(heading.toUpperCase());
    }

    /**
     * Case-insensitive substring match over each searchable place, stopping at the first hit.
     * Searching "pop" matches "Large Popcorn". An empty search text matches any item with at least
     * one place, while an item with no places never matches.
     */
    final boolean shouldIncludeItem(String searchText, List<String> searchablePlaces) {
        for (String searchablePlace : searchablePlaces) {
            if (searchablePlace.toLowerCase().contains(searchText.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
