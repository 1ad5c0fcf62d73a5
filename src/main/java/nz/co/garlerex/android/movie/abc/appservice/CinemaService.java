package nz.co.garlerex.android.movie.abc.appservice;

import com.android.volley.VolleyError;

import java.util.List;

import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;

import org.jdeferred.Promise;

/**
 * The chain's cinemas, loaded from the mobile API and kept for the data refresh period.
 */
public interface CinemaService {

    /**
     * With useCache false, the cached list is skipped and the cinemas are loaded again.
     */
    Promise<List<Cinema>, VolleyError, TaskSuccessState> getCinemas(boolean useCache);

    /**
     * A cinema already loaded or cached, or null.
     */
    Cinema getCinemaForId(String cinemaId);

    /**
     * Makes getCinemaForId return this cinema for its id.
     */
    void cacheCinema(Cinema cinema);
}
