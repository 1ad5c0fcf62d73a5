/*
 * Returns the film already held by FilmService for an id, or null when it is not there yet. In the
 * null case the film list is reloaded and the callback is called once the film is found in that
 * reload.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.appservice.FilmService;
import nz.co.garlerex.android.movie.abc.models.Film;

public class FilmDetailsService implements IFilmDetailsService {

    private final FilmService filmService;

    @Inject
    public FilmDetailsService(FilmService filmService) {
        this.filmService = filmService;
    }

    @Override
    public Film filmIdToFilmDetailsModel(final String filmId, final Callback callback) {
        Film film = filmService.getFilmForId(filmId);
        // The callback is used only on this path: not when the film was already known, and not
        // when the reload still lacks the id.
        if (film == null) {
            filmService.getFilms(true).done(films -> {
                Film loaded = filmService.getFilmForId(filmId);
                if (loaded != null) {
                    callback.onFilmDetailsLoaded(loaded);
                }
            });
        }
        return film;
    }
}
