package nz.co.garlerex.android.movie.abc.adapters;

import nz.co.garlerex.android.movie.abc.feature.sessions.IFilmDetailsService;
import nz.co.garlerex.android.movie.abc.models.Film;

/**
 * Redraws the film's session list when its film's details arrive, if the list still shows that
 * film.
 */
class FilmDetailsCallback implements IFilmDetailsService.Callback {
    private final FilmSessionsListAdapter adapter;
    private final String filmId;

    FilmDetailsCallback(FilmSessionsListAdapter adapter, String filmId) {
        this.adapter = adapter;
        this.filmId = filmId;
    }

    @Override
    public void onFilmDetailsLoaded(Film film) {
        // Details may arrive after another film was picked. Only the film still shown redraws, and
        // a null filmId never does.
        if (filmId != null && filmId.equals(adapter.mOrderState.getFilmId().getValue())) {
            adapter.notifyDataSetChanged();
        }
    }
}
