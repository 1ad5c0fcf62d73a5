/*
 * Loads the film list from the mobile API through a CachedApiList named "films" and maps each API
 * film to the app's Film model. Mapping also caches each film under a per-id key and passes the
 * whole list to FilmData, so getFilmForId can find films from an earlier list load.
 * getFilmsForCinema filters the shared list in memory rather than asking the API per cinema.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import com.android.volley.VolleyError;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nz.co.garlerex.android.movie.abc.cache.CacheProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilmData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.service.MappingService;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.utils.TimeoutFactory;
import nz.co.garlerex.android.movie.mobileApi.models.GetFilmsRequest;
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi;

import org.jdeferred.DoneFilter;
import org.jdeferred.Promise;

@Singleton
public class FilmServiceImpl implements FilmService {
    /**
     * Key pattern for single films; film id 42 gives "F:42". getFilmForId and cacheFilm both build
     * keys from it, so they must stay in step.
     */
    private static final String CACHE_KEY_FILM = "F:%s";

    private final CacheProvider cache;
    private final CachedApiList<nz.co.garlerex.android.movie.mobileApi.models.Film, Film> films;

    @Inject
    public FilmServiceImpl(final MobileApi mobileApi, final MappingService mappingService, final FilmData filmData,
                           CacheProvider cache, PromiseManager promiseManager, TimeoutFactory timeoutFactory,
                           ConnectivitySettings connectivitySettings) {
        this.cache = cache;
        this.films = new CachedApiList<nz.co.garlerex.android.movie.mobileApi.models.Film, Film>("films", promiseManager,
                timeoutFactory, connectivitySettings) {
            @Override
            protected Promise<List<nz.co.garlerex.android.movie.mobileApi.models.Film>, VolleyError, String> load() {
                return mobileApi.getFilms(new GetFilmsRequest());
            }

            // Maps the API films in order and caches each one, then hands the mapped list to
            // FilmData.setData and returns that same list.
            @Override
            protected List<Film> store(List<nz.co.garlerex.android.movie.mobileApi.models.Film> loaded) {
                List<Film> result = new ArrayList<>();
                for (nz.co.garlerex.android.movie.mobileApi.models.Film mobileFilm : loaded) {
                    Film film = mappingService.mapFilm(mobileFilm);
                    cacheFilm(film);
                    result.add(film);
                }
                filmData.setData(result);
                return result;
            }
        };
    }

    @Override
    public Promise<List<Film>, VolleyError, TaskSuccessState> getFilms(boolean useCache) {
        return films.get(useCache);
    }

    @Override
    public Promise<List<Film>, VolleyError, TaskSuccessState> getFilmsForCinema(final String cinemaId) {
        // Always passes useCache true; the filter runs on the resolved full list, and a failure
        // passes through unfiltered.
        return films.get(true).then(new DoneFilter<List<Film>, List<Film>>() {
            @Override
            public List<Film> filterDone(List<Film> all) {
                List<Film> result = new ArrayList<>();
                for (Film film : all) {
                    // Films with no cinema ids are skipped. Matching is exact string equality, so
                    // a film listing cinemas "1" and "4" is kept for "4" but not for "04".
                    if (film.getCinemaIds() != null && Arrays.asList(film.getCinemaIds()).contains(cinemaId)) {
                        result.add(film);
                    }
                }
                return result;
            }
        });
    }

    @Override
    public Film getFilmForId(String filmId) {
        // Returns whatever the cache holds under the key, so it finds only films stored through
        // cacheFilm, including those mapped in store.
        return cache.getItem(String.format(CACHE_KEY_FILM, filmId));
    }

    @Override
    public void cacheFilm(Film film) {
        // film must not be null, since its id builds the key.
        cache.setItem(String.format(CACHE_KEY_FILM, film.getId()), film);
    }
}
