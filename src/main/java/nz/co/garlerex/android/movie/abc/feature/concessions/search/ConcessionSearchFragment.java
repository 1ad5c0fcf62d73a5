/*
 * Hosts the concession search results list and connects it to the shared search bar. Dependencies
 * are injected in the constructor, and onCreateView builds a RecyclerView whose
 * ConcessionSearchResultAdapter watches the rows of the injected ConcessionsSearchViewModel.
 * onResume registers on the event bus, reloads results and makes this fragment the ISearchManager
 * listener; onPause undoes both registrations, so these callbacks only arrive while the fragment
 * is resumed. Submitted text or a tapped history or suggestion item is stored in the search
 * manager and recorded as concession history. It then triggers loadSearchResults, whose promise
 * writes the filtered list into the view model for the adapter to redraw.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.IConcessionsService;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.eventbus.events.BasketShouldUpdateEvent;
import nz.co.garlerex.android.movie.abc.eventbus.events.SearchTextChangedEvent;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.IConcessionSearchScreens;
import nz.co.garlerex.android.movie.abc.search.HistoricalSearchModel;
import nz.co.garlerex.android.movie.abc.search.IHistoricalSearchService;
import nz.co.garlerex.android.movie.abc.search.ISearchCallbacks;
import nz.co.garlerex.android.movie.abc.search.ISearchManager;
import nz.co.garlerex.android.movie.abc.search.searchview.SearchItem;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaFragment;

import com.google.inject.Inject;
import unnamed.Logger;
import com.google.inject.name.Named;
import org.greenrobot.eventbus.Subscribe;

public class ConcessionSearchFragment extends VistaFragment implements ISearchCallbacks {
    /**
     * Set by the owner through setConcessionSearchScreens and null until then. onSearchClosed
     * dereferences it, so the setter must run before the search bar can be closed.
     */
    private IConcessionSearchScreens concessionSearchScreens;
    @Inject private ISearchHistorySuggestionService concessionSearchHistorySuggestionService;
    @Inject private ISearchManager searchManager;
    @Inject private IHistoricalSearchService historicalSearchService;
    @Inject private BusInterface bus;
    @Inject @Named(value = "concession_search_suggestion") private ISearchSuggestionService searchSuggestionService;
    @Inject private IConcessionsService concessionsService;
    @Inject private IConcessionSearchService concessionSearchService;
    /**
     * The same instance is handed to the adapter, so rows written here by loadSearchResults reach
     * the list through the list-changed callback the adapter registers on them.
     */
    @Inject ConcessionsSearchViewModel viewModel;
    private ConcessionSearchResultAdapter concessionSearchResultAdapter;

    public ConcessionSearchFragment() {
        // Injection runs in the constructor so the @Inject fields, viewModel included, are set
        // before onCreateView builds the adapter.
        Injection.getInjector().injectMembers(this);
    }

    public void setConcessionSearchScreens(IConcessionSearchScreens concessionSearchScreens) {
        this.concessionSearchScreens = concessionSearchScreens;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.concession_search_results, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.concession_search_result_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        ViewGroup mEmptyViewContainer = view.findViewById(R.id.empty_view_container);
        // The adapter receives this fragment, the empty-view container that showEmptyMessage fills
        // when no rows match, and the shared view model whose rows it subscribes to.
        concessionSearchResultAdapter = new ConcessionSearchResultAdapter(getActivity(), this, mEmptyViewContainer, viewModel);
        recyclerView.setAdapter(concessionSearchResultAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause keeps @Subscribe handlers such as
        // onSearchTextChangedEvent active only while the fragment is resumed.
        bus.register(this);

        // Results reload on every resume, so they reflect whatever search text the search manager
        // holds at that moment.
        loadSearchResults();
        searchManager.setListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        bus.unregister(this);
        // Clears the search manager's listeners; onResume sets this fragment as the listener
        // again.
        searchManager.removeAllListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 2001 the search bar reopens with animation and the basket is told to
        // refresh. Every row is then rebound, so the quantity badges, which
        // ConcessionSearchService reads from SelectedConcessions at bind time, show the latest
        // selections.
        if (requestCode == 2001) {
            searchManager.openAnimating();
            bus.post(new BasketShouldUpdateEvent());
            concessionSearchResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSearchOpen() {

    }

    @Override
    public void onSearchClosed() {
        concessionSearchScreens.showConcessionGrid();
    }

    @Override
    public void onEditTextClick() {
        showHistoricalAndSuggestionItems();
    }

    @Override
    public void onSearchItemClick(SearchItem searchItem) {
        String searchItemText = searchItem.getText().toString();

        Logger.log("onSearchItemClick --> searchItemText: %s", searchItemText);

        // The text must be stored before loadSearchResults, because ConcessionSearchService reads
        // searchManager.getSearchText() when the promise is created.
        searchManager.setSearchText(searchItemText);
        searchManager.hideHistoricalAndSuggestionItems();

        // Each chosen item is saved as concession history, which
        // ConcessionSearchHistorySuggestionService later matches against typed text.
        HistoricalSearchModel historicalSearchModel = HistoricalSearchModel.buildConcession(searchItemText);
        historicalSearchService.addHistoricalSearch(historicalSearchModel);

        loadSearchResults();
    }

    @Override
    public void onUserSearchSubmitted(String userSearch) {
        Logger.log("onUserSearchSubmitted --> userSearch: %s", userSearch);

        // Follows the same order as onSearchItemClick: store the text first, hide the dropdown,
        // record history, then reload.
        searchManager.setSearchText(userSearch);
        searchManager.hideHistoricalAndSuggestionItems();

        HistoricalSearchModel historicalSearchModel = HistoricalSearchModel.buildConcession(userSearch);
        historicalSearchService.addHistoricalSearch(historicalSearchModel);

        loadSearchResults();
    }

    @Subscribe
    public void onSearchTextChangedEvent(SearchTextChangedEvent event) {
        // Every text change refreshes the history and suggestion dropdown; results are not
        // reloaded until a submit or an item tap.
        showHistoricalAndSuggestionItems();
    }

    private void showHistoricalAndSuggestionItems() {
        searchManager.showHistoricalAndSuggestionItems(concessionSearchHistorySuggestionService, historicalSearchService);
    }

    /**
     * Asks the service for results filtered by the current search text. On success, setAll
     * replaces the view model rows, which the adapter observes.
     */
    private void loadSearchResults() {
        Promise<List<ConcessionSearchResult>, VolleyError, TaskSuccessState> promise = concessionSearchService.getConcessionSearchResultsPromise();
        promise.done(new DoneCallback<List<ConcessionSearchResult>>() {
            @Override
            public void onDone(List<ConcessionSearchResult> concessionSearchResults) {
                Logger.log("loadSearchResults --> onDone");

                viewModel.searchResultRows.setAll(concessionSearchResults);

            }
        }).fail(new FailCallback<VolleyError>() {
            @Override
            public void onFail(VolleyError error) {
                // A failure is only logged, so the rows keep their previous contents.
                Logger.log("loadSearchResults --> onFail");
            }
        });
    }
}
