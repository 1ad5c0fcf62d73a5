package nz.co.garlerex.android.movie.abc.appservice;

import com.android.volley.VolleyError;

import java.util.List;

import nz.co.garlerex.android.movie.abc.feature.sessions.LoadOption;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;

import org.jdeferred.Promise;

/**
 * The sessions on sale, loaded from the mobile API with the cinemas and films they belong to.
 */
public interface SessionService {

    /**
     * Loading sessions first loads cinemas and films, so a failure in either rejects this too.
     */
    Promise<List<Session>, VolleyError, TaskSuccessState> getSessions(boolean useCache);

    /**
     * Matches are taken from the session data the last load stored, not from the loaded list
     * itself.
     */
    Promise<List<Session>, VolleyError, TaskSuccessState> getSessionsForFilmAtCinema(String filmId, String cinemaId, boolean useCache);

    /**
     * One cinema's sessions that can still be booked: not started yet, or in the food and drink
     * flow, still taking orders.
     */
    Promise<List<Session>, VolleyError, TaskSuccessState> getSessionsForCinemaWithApplicationFilters(String cinemaId, LoadOption loadOption, boolean isFoodAndDrinkFlow);
}
