/*
 * Holds the shared state and load pipeline for a film list screen. A load fetches base data, then
 * cinemas, then films, each step chained on the promise of the step before. The films are stored
 * in allFilms, filtered into filteredFilms by a combined predicate, sorted, and copied into the
 * observable filmsToDisplay that the view binds to. Subclasses can change what is fetched and
 * shown by overriding buildPredicate, buildComparator, loadCinemas and loadFilms, and the loading,
 * refreshing and empty flags report progress.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import android.databinding.ObservableBoolean
import android.databinding.ObservableList

import com.android.volley.VolleyError
import com.google.common.base.Predicate
import com.google.common.base.Predicates
import com.google.common.base.Strings

import java.util.Collections

import nz.co.garlerex.android.movie.abc.LocationService
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.FilmService
import nz.co.garlerex.android.movie.abc.comparators.ComparatorFactory
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.FilterState
import nz.co.garlerex.android.movie.abc.observables.Event
import nz.co.garlerex.android.movie.abc.observables.ObservableArrayList
import nz.co.garlerex.android.movie.abc.predicates.FilmAttributesPredicate
import nz.co.garlerex.android.movie.abc.predicates.FilmTextPredicate
import nz.co.garlerex.android.movie.abc.predicates.FilmWithCinemaNotExcludedPredicate
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.utils.IVistaDataHelper

import org.jdeferred.DonePipe
import org.jdeferred.Promise

import unnamed.Logger

abstract class BaseFilmListViewModel(protected val dataHelper: IVistaDataHelper, protected val filmService: FilmService, protected val stringResources: StringResources,
                                     protected val filterData: FilterData, protected val comparatorFactory: ComparatorFactory, protected val cinemaService: CinemaService,
                                     protected val appSettings: AppSettings, protected val locationService: LocationService) : IFilmListViewModel {

    override val loading = ObservableBoolean(false)
    override val refreshing = ObservableBoolean(false)
    override val empty = ObservableBoolean(false)
    override val filmsToDisplay: ObservableList<Film> = ObservableArrayList()
    override val loadingFailedEvent = Event<String>()
    override val filmSelectedEvent = Event<Film>()
    /**
     * allFilms keeps the last loaded list unfiltered, so a new search query can be filtered again
     * without reloading; filteredFilms is scratch space rebuilt on every pass.
     */
    private val allFilms = ArrayList<Film>()
    private val filteredFilms = ArrayList<Film>()

    private var searchPredicate: FilmTextPredicate? = null

    override val filterState: FilterState
        get() = filterData.current

    /**
     * start may use cached data, while retry and refresh pass false for the cache. Only refresh
     * sets refreshing rather than loading.
     */
    override fun start() {
        load(true, false)
    }

    override fun stop() {
    }

    override fun retry() {
        load(false, false)
    }

    override fun refresh() {
        load(false, true)
    }

    override fun selectFilm(film: Film) {
        filmSelectedEvent.raise(film)
    }

    override fun updateSearchQuery(query: String) {
        // An empty or null query removes the text filter, and the current list is filtered again
        // right away with no new load.
        searchPredicate = if (Strings.isNullOrEmpty(query)) null else FilmTextPredicate(query)
        filterAndSort()
    }

    protected fun load(useCache: Boolean, isRefresh: Boolean) {
        // Exactly one of loading and refreshing is set, so a refresh sets only refreshing and a
        // start or retry sets only loading; empty stays cleared until results arrive.
        loading.set(!isRefresh)
        refreshing.set(isRefresh)
        empty.set(false)

        // Make sure the base data is there, then load cinemas and after them the films
        dataHelper.requestDataIfNotLoaded()
                .fail { showRetryMessage(it.reject as VolleyError) }
                .then(DonePipe { loadCinemas(useCache) })
                .then(DonePipe { loadFilms(useCache) })
                .done {
                    // On success the loaded films replace allFilms and are filtered and sorted
                    // before the flags are cleared.
                    prepareList(it)
                    endLoading()
                }
    }

    protected open fun buildPredicate(): Predicate<Film> {
        val filters = ArrayList<Predicate<Film>>()
        // Every list drops films whose cinema is excluded. The attribute filter applies only when
        // filter data has a current state, and the text filter only while a search is active.
        // Predicates.and needs all of them to match, so with the search "abc" and no filter state,
        // a film must pass both the cinema check and the text check.
        filters.add(FilmWithCinemaNotExcludedPredicate())

        filterData.current?.let {
            filters.add(FilmAttributesPredicate(it.attributes))
        }

        searchPredicate?.let { filters.add(it) }

        return Predicates.and(filters)
    }

    /**
     * The default order is newest release date first, and subclasses override this for other
     * orders.
     */
    protected open fun buildComparator(): Comparator<Film> = comparatorFactory.getFilmComparatorForFilmList(FilmSortOrder.RELEASE_DATE_NEWEST_FIRST, true)

    protected open fun loadCinemas(useCache: Boolean): Promise<List<Cinema>, VolleyError, TaskSuccessState> = cinemaService.getCinemas(true).fail { result -> showRetryMessage(result) }
    protected open fun loadFilms(useCache: Boolean): Promise<List<Film>, VolleyError, TaskSuccessState> = filmService.getFilms(useCache).fail { result -> showRetryMessage(result) }

    protected fun showRetryMessage(error: VolleyError) {
        // The flags are cleared before the message is raised, so the indicators stop when a load
        // fails.
        endLoading()

        // Server errors and bad data map to the bad-data message, and every other state maps to
        // the no-network message.
        val message = when (TaskSuccessState.from(error)) {
            TaskSuccessState.FailedServerError, TaskSuccessState.FailedBadData -> R.string.loading_failed_bad_data
            else -> R.string.loading_failed_no_network
        }

        loadingFailedEvent.raise(stringResources.getString(message))
    }

    protected fun filterAndSort() {
        Logger.log("Total items before filter: %d", allFilms.size)
        applyFilters()
        Logger.log("\t *After filter: %d", filteredFilms.size)

        applySorting()
        // The same observable list is cleared and refilled rather than replaced, because observers
        // hold this val; empty is then set from the refilled list.
        filmsToDisplay.clear()
        filmsToDisplay.addAll(filteredFilms)

        empty.set(filmsToDisplay.isEmpty())
    }

    internal fun endLoading() {
        loading.set(false)
        refreshing.set(false)
    }

    internal fun prepareList(list: List<Film>) {
        allFilms.clear()
        allFilms.addAll(list)
        filterAndSort()
    }

    private fun applyFilters() {
        filteredFilms.clear()

        // The predicate is rebuilt on each pass, so changes to the filter state or the search take
        // effect.
        val predicate = buildPredicate()
        for (film in allFilms) {
            if (predicate.apply(film)) {
                filteredFilms.add(film)
            }
        }
    }

    /**
     * Sorts filteredFilms in place with a comparator built fresh on each call.
     */
    private fun applySorting() = Collections.sort(filteredFilms, buildComparator())
}
