/*
 * Drives the cinema picker popup. It loads cinemas and site groups together, turns them into
 * sorted CinemaPickerItemModel rows, and filters those rows by the search text into the observable
 * list the view binds to. It also keeps the header texts and the loading, empty and retry-message
 * state in step. Selection lives in checkedIds and is written to FilterData on every change and
 * again on stop. start restores the saved selection and loads only when nothing is displayed; a
 * failed load shows a snackbar whose action calls retry.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup;

import android.databinding.ObservableBoolean;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.binding.snackbar.BindingSnackbar;
import nz.co.garlerex.android.movie.abc.binding.snackbar.ObservableBindingSnackbar;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SiteGroupData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.SiteGroup;
import nz.co.garlerex.android.movie.abc.predicates.CinemaTextPredicate;
import nz.co.garlerex.android.movie.abc.promises.MainThreadDeferredObject;
import nz.co.garlerex.android.movie.abc.service.odata.ODataApi;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.utils.CinemaUtils;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.android.AndroidDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;

import unnamed.CollectionUtils;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import com.google.common.base.Predicate;
import unnamed.StringUtils;

public class CinemaPickerViewModel implements ICinemaPickerViewModel {

    /**
     * Starts true so the view shows progress before the first load; the always callback in
     * loadData clears it after success and failure alike.
     */
    final ObservableBoolean loading = new ObservableBoolean(true);

    private final ObservableBoolean empty = new ObservableBoolean(false);

    private final ObservableBindingSnackbar retryMessage = new ObservableBindingSnackbar();

    /**
     * Reflects whether the last collection passed to selectionChanged was non-empty.
     */
    private final ObservableBoolean anyCinemasSelected = new ObservableBoolean(false);

    private final ObservableBoolean shouldShowSectionHeaders = new ObservableBoolean(false);

    /**
     * The filtered subset of cinemaPickerItemModels, rebuilt in place by applySearchFilter so that
     * bound views receive list change events.
     */
    private final ObservableList<CinemaPickerItemModel> cinemasToDisplay = new ObservableArrayList<>();

    private final ObservableList<String> checkedIds = new ObservableArrayList<>();

    private final ObservableField<String> favouritesHeaderText = new ObservableField<>();

    private final ObservableField<String> othersHeaderText = new ObservableField<>();

    //@Inject
    private final CinemaService cinemaService;
    //@Inject
    private final SiteGroupData siteGroupData;
    //@Inject
    private final FilterData filterData;
    //@Inject
    private final UserSettings userSettings;
    //@Inject
    private final StringResources stringResources;
    //@Inject
    private final ODataApi oDataApi;

    /**
     * Runs the combined load in loadData, with a cached thread pool backing the when call.
     */
    private final DeferredManager deferredManager = new AndroidDeferredManager(Executors.newCachedThreadPool());

    /**
     * Full sorted row list from the last successful load, kept so that search changes can refilter
     * it without fetching again.
     */
    private final List<CinemaPickerItemModel> cinemaPickerItemModels = new ArrayList<>();

    /**
     * Null means no search filter is applied; it is set by updateSearchQuery.
     */
    private CinemaPickerTextPredicate searchPredicate;

    @Inject
    public CinemaPickerViewModel(final CinemaService cinemaService, final SiteGroupData siteGroupData, final FilterData filterData, final UserSettings userSettings, final StringResources stringResources, final ODataApi oDataApi) {
        this.cinemaService = cinemaService;
        this.siteGroupData = siteGroupData;
        this.filterData = filterData;
        this.userSettings = userSettings;
        this.stringResources = stringResources;
        this.oDataApi = oDataApi;
        // Only the favourites header is fixed here; the other header depends on what is displayed
        // and is set by updateHeaders.
        favouritesHeaderText.set(stringResources.getString(R.string.cinemas_section_favourite));
    }

    @Override
    public ObservableBoolean getLoading() {
        return loading;
    }

    @Override
    public ObservableBoolean getEmpty() {
        return empty;
    }

    @Override
    public ObservableBindingSnackbar getRetryMessage() {
        return retryMessage;
    }

    @Override
    public ObservableBoolean getAnyCinemasSelected() {
        return anyCinemasSelected;
    }

    @Override
    public ObservableBoolean getShouldShowSectionHeaders() {
        return shouldShowSectionHeaders;
    }

    @Override
    public ObservableList<CinemaPickerItemModel> getCinemasToDisplay() {
        return cinemasToDisplay;
    }

    @Override
    public ObservableList<String> getCheckedIds() {
        return checkedIds;
    }

    @Override
    public ObservableField<String> getFavouritesHeaderText() {
        return favouritesHeaderText;
    }

    @Override
    public ObservableField<String> getOthersHeaderText() {
        return othersHeaderText;
    }

    @Override
    public void clearSelection() {
        selectionChanged(CollectionUtils.empty());
    }

    @Override
    public void start() {
        List<String> previouslySelectedIds = filterData.getPreferredCinemaIds();
        // Restoring the selection also writes it straight back to FilterData through
        // selectionChanged.
        this.selectionChanged(previouslySelectedIds);

        if (cinemasToDisplay.isEmpty()) {
            // A forced load happens only while the displayed list is empty, which also includes
            // the case where a search has filtered everything out.
            loadData(true, true);
        }
    }

    @Override
    public void stop() {
        filterData.setPreferredCinemaIds(checkedIds);
    }

    @Override
    public void retry() {
        // Passes force as false, unlike the first load in start, and shows the loading state
        // again.
        loadData(false, true);
    }

    @Override
    public void updateSearchQuery(String query) {
        if (StringUtils.isEmpty(query)) {
            searchPredicate = null;
        } else {
            searchPredicate = new CinemaPickerTextPredicate(query);
        }

        applySearchFilter();
    }

    @Override
    public void selectionChanged(Collection<String> cinemaIds) {
        // The whole selection is replaced rather than merged, and the flag below is computed from
        // the argument.
        checkedIds.clear();
        checkedIds.addAll(cinemaIds);
        anyCinemasSelected.set(!cinemaIds.isEmpty());
        // Persisted on every change, so the saved selection is current even if stop is never
        // reached.
        filterData.setPreferredCinemaIds(checkedIds);
    }

    private Promise<MultipleResults, OneReject, MasterProgress> loadData(boolean force, boolean showLoading) {
        if (showLoading) {
            loading.set(true);
        }

        // Take the site groups from the cache directly if they are available
        Promise<List<SiteGroup>, VolleyError, Void> siteDataPromise;
        // A cached list is wrapped in an already settled deferred, so both branches give when a
        // promise of the same type.
        if (siteGroupData.hasData()) {
            DeferredObject<List<SiteGroup>, VolleyError, Void> siteDataDeferred = new MainThreadDeferredObject<>();
            try {
                siteDataDeferred.resolve(siteGroupData.getData());
            } catch (NoDataAvailableException e) {
                // Wrapping the exception in a VolleyError keeps the reject type that the fail
                // callback casts to.
                siteDataDeferred.reject(new VolleyError(e));
            }

            siteDataPromise = siteDataDeferred.promise();
        } else {
            siteDataPromise = oDataApi.getSiteGroups();
        }

        // Results arrive in argument order, so index 0 holds the cinemas and index 1 holds the
        // site groups. If either promise rejects, the fail callback runs instead of prepareList.
        return deferredManager.when(cinemaService.getCinemas(force), siteDataPromise).then(new DoneCallback<MultipleResults>() {
            @Override
            public void onDone(MultipleResults multipleResults) {
                List<Cinema> cinemas = (List<Cinema>) multipleResults.get(0).getResult();
                List<SiteGroup> sites = (List<SiteGroup>) multipleResults.get(1).getResult();
                prepareList(cinemas, sites);
            }
        }).fail(new FailCallback<OneReject>() {
            @Override
            public void onFail(OneReject reject) {
                // The cast assumes the failing promise rejected with a VolleyError, which the
                // cache branch above guarantees for its own case.
                showRetryMessage(TaskSuccessState.from((VolleyError) reject.getReject()));
            }
        }).always(new AlwaysCallback<MultipleResults, OneReject>() {
            @Override
            public void onAlways(Promise.State state, MultipleResults multipleResults, OneReject oneReject) {
                // Runs after success and failure alike, so loading is switched off once the
                // combined promise settles.
                loading.set(false);
            }
        });
    }

    final void prepareList(List<Cinema> cinemaList, List<SiteGroup> siteGroupList) {
        cinemaPickerItemModels.clear();

        // Go through each cinema and find which sites it belongs to
        for (Cinema cinema : cinemaList) {

            boolean cinemaFound = false;

            for (SiteGroup siteGroup : siteGroupList) {
                // A cinema gets one row for each site group that lists its id, so a cinema in two
                // groups appears twice.
                if (siteGroup.getCinemaIds().contains(cinema.getId())) {
                    cinemaFound = true;

                    CinemaPickerItemModel cinemaPickerItemModel = new CinemaPickerItemModel();
                    cinemaPickerItemModel.setCinema(cinema);
                    cinemaPickerItemModel.setSiteGroup(siteGroup);

                    cinemaPickerItemModels.add(cinemaPickerItemModel);
                }

            }
            // A cinema in no group still gets one row with a null site group, and that row sorts
            // after the grouped rows.
            if (!cinemaFound) {

                CinemaPickerItemModel cinemaPickerItemModel = new CinemaPickerItemModel();
                cinemaPickerItemModel.setCinema(cinema);

                cinemaPickerItemModels.add(cinemaPickerItemModel);
            }

            boolean isFavourite = CinemaUtils.isFavourite(userSettings, cinema);
            // A favourite gets an extra row with no site group, in addition to its site rows.
            // Example: a favourite cinema in groups A and B yields three rows: after sorting, the
            // favourite row comes first, then one row under A and one under B.
            if (isFavourite) {
                CinemaPickerItemModel pickerItemModel = new CinemaPickerItemModel();
                pickerItemModel.setCinema(cinema);
                pickerItemModel.setFavourite(true);

                cinemaPickerItemModels.add(pickerItemModel);
            }
        }

        // Sorting uses CinemaPickerItemModel.compareTo: favourite rows first, then site group
        // name, then cinema name.
        Collections.sort(cinemaPickerItemModels);
        applySearchFilter();
    }

    private void applySearchFilter() {
        cinemasToDisplay.clear();

        if (searchPredicate == null) {

            // If we have an empty search query, show everything, no predicate filtering
            cinemasToDisplay.addAll(cinemaPickerItemModels);
        } else {

            // Apply the search filter. Add cinemas.
            List<CinemaPickerItemModel> filteredCinemas = new ArrayList<>();
            for (CinemaPickerItemModel cinemaItem : cinemaPickerItemModels) {

                // Filtering walks the sorted full list, so the displayed rows keep that order.
                if (searchPredicate.apply(cinemaItem)) {
                    filteredCinemas.add(cinemaItem);
                }
            }

            cinemasToDisplay.addAll(filteredCinemas);
        }

        // Headers are computed from the filtered rows, so they follow the search as well as the
        // loaded data.
        updateHeaders();
        empty.set(cinemasToDisplay.isEmpty());
    }

    final void showRetryMessage(TaskSuccessState state) {
        int message;
        switch (state) {
            // Bad data and server errors get the generic retry text; every other state falls
            // through to the no-internet text.
            case FailedBadData:
            case FailedServerError:
                message = R.string.error_generic_retry;
                break;
            default:
                message = R.string.error_generic_no_internet;
        }

        // The snackbar is indefinite, and its action reruns the load through retry.
        retryMessage.set(BindingSnackbar.builder(message, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry_button_label, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retry();
                            }
                        })
                        .build()
        );
    }

    private void updateHeaders() {

        // Collect the displayed site groups and whether any favourites are displayed
        Set<String> siteGroupIds = new HashSet<>();
        boolean hasFavourites = false;

        for (CinemaPickerItemModel model : cinemasToDisplay) {

            SiteGroup siteGroup = model.getSiteGroup();
            // Rows without a site group, which include every favourite row, add null to the set,
            // so null counts as one group.
            siteGroupIds.add(siteGroup == null ? null : siteGroup.getId());
            hasFavourites |= model.isFavourite();
        }

        // Section headers are hidden only when nothing is displayed
        if (siteGroupIds.isEmpty() && !hasFavourites) {
            shouldShowSectionHeaders.set(false);
        } else {
            shouldShowSectionHeaders.set(true);
        }

        // Example: favourite rows plus rows from group A give the set {null, A}, whose size is
        // two, so the others header reads "from other sites". Favourite rows alone give {null},
        // which selects the "from selected site" text.
        if (hasFavourites) {
            if (siteGroupIds.size() == 1) {
                othersHeaderText.set(stringResources.getString(R.string.cinemas_section_from_selected_site));
            } else {
                othersHeaderText.set(stringResources.getString(R.string.cinemas_section_from_other_sites));
            }
        } else if (siteGroupIds.size() == 1) {
            // With no favourites and a single group the others header is blank; this also covers a
            // list of only ungrouped rows, where the set is {null}.
            othersHeaderText.set("");
        } else {
            othersHeaderText.set(stringResources.getString(R.string.cinemas_section_from_other_sites));
        }
    }

    /**
     * Filter for applying filter on {@link CinemaPickerItemModel}.
     * This class also takes care of the "favourites" section of the list, where search does not work.
     */
    static class CinemaPickerTextPredicate implements Predicate<CinemaPickerItemModel> {

        /**
         * Null when the predicate is built with empty text, in which case every row passes.
         */
        private final Predicate<Cinema> cinemaTextPredicate;

        /**
         * updateSearchQuery builds this only with a non-empty query, so favourite rows are always
         * filtered out while a search is active.
         */
        CinemaPickerTextPredicate(String text) {
            if (!StringUtils.isEmpty(text)) {
                this.cinemaTextPredicate = new CinemaTextPredicate(text);
            } else {
                this.cinemaTextPredicate = null;
            }
        }

        @Override
        public boolean apply(final CinemaPickerItemModel value) {

            // Without a query everything passes; with one, favourites are hidden and other cinemas must match the text
            return this.cinemaTextPredicate == null || (!value.isFavourite()
                    && cinemaTextPredicate.apply(value.getCinema()));
        }
    }
}
