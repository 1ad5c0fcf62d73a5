package nz.co.garlerex.android.movie.abc.predicates;

import com.google.common.base.Predicate;

import nz.co.garlerex.android.movie.abc.dataprovider.data.FilmData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Session;

/**
 * Lets through sessions whose film, looked up in the loaded films, passes the film predicate. A
 * session whose film is not loaded does not pass.
 */
public class SessionFilmPredicate implements Predicate<Session> {

    private final FilmData filmData;
    private final Predicate<Film> filmPredicate;

    public SessionFilmPredicate(FilmData filmData, Predicate<Film> filmPredicate) {
        this.filmData = filmData;
        this.filmPredicate = filmPredicate;
    }

    @Override
    public boolean apply(Session session) {
        try {
            // Linear scan of the loaded films for each session; the first film with the session's
            // film id decides.
            for (Film film : filmData.getData()) {
                // Every loaded film needs an id here; a session with a null film id matches no
                // film.
                if (film.getId().equals(session.getFilmId())) {
                    return filmPredicate.apply(film);
                }
            }
        } catch (NoDataAvailableException e) {
            // No films loaded, so no session can be matched
        }
        return false;
    }
}
