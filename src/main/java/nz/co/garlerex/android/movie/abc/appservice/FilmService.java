package nz.co.garlerex.android.movie.abc.appservice;

import com.android.volley.VolleyError;

import java.util.List;

import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;

import org.jdeferred.Promise;

/**
 * The films showing, loaded from the mobile API and kept for the data refresh period.
 */
public interface FilmService {

    Promise<List<Film>, VolleyError, TaskSuccessState> getFilms(boolean useCache);

    /**
     * The films showing at one cinema.
     */
    Promise<List<Film>, VolleyError, TaskSuccessState> getFilmsForCinema(String cinemaId);

    /**
     * A film already loaded or cached, or null.
     */
    Film getFilmForId(String filmId);

    /**
     * Keeps one film under its id, so getFilmForId can find it later without loading the list.
     */
    void cacheFilm(Film film);
}
