package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import android.databinding.ObservableBoolean
import android.databinding.ObservableList

import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.FilterState
import nz.co.garlerex.android.movie.abc.observables.Event

/**
 * A film list screen as its layout binds it. Kotlin, so that BaseFilmListViewModel can override
 * the state as properties.
 */
interface IFilmListViewModel {
    val loading: ObservableBoolean
    val refreshing: ObservableBoolean
    val empty: ObservableBoolean
    val filmsToDisplay: ObservableList<Film>
    val loadingFailedEvent: Event<String>
    val filmSelectedEvent: Event<Film>
    val filterState: FilterState

    /**
     * Called when the screen comes into view. stop undoes what start set up, so each start should
     * be paired with a stop.
     */
    fun start()

    fun stop()

    fun retry()

    fun refresh()

    fun selectFilm(film: Film)

    fun updateSearchQuery(query: String)
}
