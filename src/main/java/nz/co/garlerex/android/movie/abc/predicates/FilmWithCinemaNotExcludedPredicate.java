package nz.co.garlerex.android.movie.abc.predicates;

import com.google.common.base.Predicate;

import java.util.List;

import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Film;

/**
 * Lets through films shown at some cinema the app does not exclude, and films not yet at any
 * cinema.
 */
public class FilmWithCinemaNotExcludedPredicate implements Predicate<Film> {
    /**
     * Read once when the predicate is built; later changes to the excluded ids are not seen by
     * this instance.
     */
    private final List<String> excludedCinemaIds = Injection.getInjector().getInstance(ConnectivitySettings.class).getExcludedCinemaIds();

    @Override
    public boolean apply(Film film) {
        String[] cinemaIds = film.getCinemaIds();
        // Null and empty both count as not yet at any cinema.
        if (cinemaIds == null || cinemaIds.length == 0) {
            return true;
        }
        for (String cinemaId : cinemaIds) {
            if (!excludedCinemaIds.contains(cinemaId)) {
                return true;
            }
        }
        return false;
    }
}
