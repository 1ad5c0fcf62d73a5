/*
 * Serves the cinema list and single cinemas by id. getCinemas delegates to a CachedApiList under
 * the key "cinemas". Its load calls the mobile API, and its store maps each MobileCinema, caches
 * it by id and hands the list to CinemaData. getCinemaForId reads only that per-id cache, so it
 * finds cinemas from a successful load or from an explicit cacheCinema call.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import com.android.volley.VolleyError;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.cache.CacheProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.data.CinemaData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.service.MappingService;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.utils.TimeoutFactory;
import nz.co.garlerex.android.movie.mobileApi.models.GetCinemasRequest;
import nz.co.garlerex.android.movie.mobileApi.models.MobileCinema;
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi;

import org.jdeferred.Promise;

@Singleton
public class CinemaServiceImpl implements CinemaService {
    /**
     * The per-cinema cache key: the id "12" becomes "C:12".
     */
    private static final String CACHE_KEY_CINEMA = "C:%s";

    private final CacheProvider cache;
    private final CachedApiList<MobileCinema, Cinema> cinemas;

    @Inject
    public CinemaServiceImpl(final MobileApi mobileApi, final MappingService mappingService, final CinemaData cinemaData,
                             CacheProvider cache, PromiseManager promiseManager, TimeoutFactory timeoutFactory,
                             ConnectivitySettings connectivitySettings) {
        this.cache = cache;
        this.cinemas = new CachedApiList<MobileCinema, Cinema>("cinemas", promiseManager, timeoutFactory, connectivitySettings) {
            @Override
            protected Promise<List<MobileCinema>, VolleyError, String> load() {
                return mobileApi.getCinemas(new GetCinemasRequest());
            }

            @Override
            protected List<Cinema> store(List<MobileCinema> loaded) {
                List<Cinema> result = new ArrayList<>();
                for (MobileCinema mobileCinema : loaded) {
                    Cinema cinema = mappingService.mapCinema(mobileCinema);
                    // Each cinema is cached before the list is handed on, so getCinemaForId
                    // already finds it by the time the load's promise resolves.
                    cacheCinema(cinema);
                    result.add(cinema);
                }
                // CinemaData receives the same list object that store returns to CachedApiList.
                cinemaData.setData(result);
                return result;
            }
        };
    }

    @Override
    public Promise<List<Cinema>, VolleyError, TaskSuccessState> getCinemas(boolean useCache) {
        return cinemas.get(useCache);
    }

    @Override
    public Cinema getCinemaForId(String cinemaId) {
        // Uses the same key format as cacheCinema, so a lookup matches what was stored.
        return cache.getItem(String.format(CACHE_KEY_CINEMA, cinemaId));
    }

    @Override
    public void cacheCinema(Cinema cinema) {
        cache.setItem(String.format(CACHE_KEY_CINEMA, cinema.getId()), cinema);
    }
}
