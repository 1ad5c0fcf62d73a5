/*
 * Builds search suggestions for the concession items sold at the cinema currently selected in the
 * order state. Each item whose own suggestion index matches the typed text and that passes the
 * injected concession predicate becomes a suggestion entry. When the cinema has no concession
 * data, the result is an empty list rather than an error.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.dataprovider.data.ConcessionData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.concessions.predicates.ConcessionPredicate;
import nz.co.garlerex.android.movie.abc.search.searchview.SearchItem;

import unnamed.Logger;
import com.google.inject.Inject;
import unnamed.ConcessionItem;

public class ConcessionSearchSuggestionService
        implements ISearchSuggestionService
{
    public static final int SEARCH_TEXT_LIMIT = 3;
    private final ConcessionData concessionData;
    private final IOrderState orderState;
    private final ConcessionPredicate concessionPredicate;

    @Inject
    private StringResources stringResources;

    @Inject
    public ConcessionSearchSuggestionService(ConcessionData concessionData, IOrderState orderState)
    {
        this.concessionData = concessionData;
        this.orderState = orderState;
        // The predicate comes from the global injector, not from the constructor arguments, so the
        // dependency must be configured there before this service is built.
        concessionPredicate = Injection.getInjector().getInstance(ConcessionPredicate.class);
    }

    /**
     * Returns a new list on each call, in the same order as the cinema's concession items.
     */
    @Override
    public List<SearchItem> getSuggestions(String text)
    {
        final List<SearchItem> items = new ArrayList<>();

        try
        {
            // Only this lookup is expected to throw NoDataAvailableException, so the catch below
            // usually returns an empty list.
            final List<ConcessionItem> concessionItems = concessionData.getConcessionItemsForCinema(orderState.getSelectedCinemaId());
            final int concessionItemsSize = concessionItems.size();

            for (int i = 0; i < concessionItemsSize; i++)
            {
                final ConcessionItem concessionItem = concessionItems.get(i);

                if (concessionItem.getDescription().contains("Puff"))
                {
                    Logger.log(concessionItem.getDescription());
                }

                // An item must pass both checks: its index must match the text, and the predicate
                // must accept it.
                if (concessionItem.getSearchSuggestionIndex().isMatch(text) && concessionPredicate.apply(concessionItem))
                {
                    // The last flag compares against the full item list, not the matched items.
                    // With three items where only the first two match, no suggestion is flagged as
                    // last.
                    items.add(new SearchItem(SearchItem.Type.SUGGESTION, concessionItem.getSearchSuggestionIndex().getIndex(), i == concessionItemsSize - 1, text));
                }
            }

        }
        catch (NoDataAvailableException e)
        {
            // The message logs the cinema id to show which cinema had no data.
            Logger.debug("ConcessionSearchSuggestionService: NoDataAvailableException " + orderState.getSelectedCinemaId());
            return items;
        }

        return items;
    }
}
