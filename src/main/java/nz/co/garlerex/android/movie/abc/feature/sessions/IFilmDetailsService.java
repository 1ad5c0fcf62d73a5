package nz.co.garlerex.android.movie.abc.feature.sessions;

import nz.co.garlerex.android.movie.abc.models.Film;

/**
 * Looks up a film's details by id for a details header.
 */
public interface IFilmDetailsService {

    /**
     * Called once a film that was not yet loaded has arrived.
     */
    interface Callback {
        void onFilmDetailsLoaded(Film film);
    }

    /**
     * The film a details header shows. A film not loaded yet gives null and is fetched; the
     * callback then hears of it.
     */
    Film filmIdToFilmDetailsModel(String filmId, Callback callback);
}
