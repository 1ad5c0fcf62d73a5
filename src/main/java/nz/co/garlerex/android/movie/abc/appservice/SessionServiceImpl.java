/*
 * Loads the session list through a CachedApiList named "sessions". It first makes sure the cinema
 * and film lists are loaded, then maps each API session and puts the results in SessionData.
 * getSessions returns that list, but the two filtered queries only wait on it and read their
 * answers from SessionData, so SessionData has to be filled by store before their filters run. The
 * cinema query also filters by time and sorts what is left.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import com.android.volley.VolleyError;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nz.co.garlerex.android.movie.abc.dataprovider.data.SessionData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.feature.sessions.ISessionFilteringService;
import nz.co.garlerex.android.movie.abc.feature.sessions.LoadOption;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.service.MappingService;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.utils.TimeoutFactory;
import nz.co.garlerex.android.movie.mobileApi.models.GetSessionsRequest;
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi;

import org.jdeferred.DoneFilter;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.joda.time.DateTime;

import com.google.common.base.Predicate;

@Singleton
public class SessionServiceImpl implements SessionService {

    private final SessionData sessionData;
    private final ISessionFilteringService sessionFilteringService;
    private final CachedApiList<nz.co.garlerex.android.movie.mobileApi.models.Session, Session> sessions;

    @Inject
    public SessionServiceImpl(final MobileApi mobileApi, final MappingService mappingService, final SessionData sessionData,
                              final CinemaService cinemaService, final FilmService filmService,
                              ISessionFilteringService sessionFilteringService, PromiseManager promiseManager,
                              TimeoutFactory timeoutFactory, ConnectivitySettings connectivitySettings) {
        this.sessionData = sessionData;
        this.sessionFilteringService = sessionFilteringService;
        this.sessions = new CachedApiList<nz.co.garlerex.android.movie.mobileApi.models.Session, Session>("sessions",
                promiseManager, timeoutFactory, connectivitySettings) {
            /**
             * Sessions are mapped onto the cinemas and films they belong to, so those load first.
             */
            @Override
            protected Promise<List<nz.co.garlerex.android.movie.mobileApi.models.Session>, VolleyError, String> load() {
                // Both earlier lists are fetched with useCache true and their values are not used
                // here; a rejection anywhere in the chain rejects the whole load before sessions
                // are requested.
                return cinemaService.getCinemas(true)
                        .then(new DonePipe<List<Cinema>, List<Film>, VolleyError, TaskSuccessState>() {
                            @Override
                            public Promise<List<Film>, VolleyError, TaskSuccessState> pipeDone(List<Cinema> cinemas) {
                                return filmService.getFilms(true);
                            }
                        })
                        .then(new DonePipe<List<Film>, List<nz.co.garlerex.android.movie.mobileApi.models.Session>, VolleyError, String>() {
                            @Override
                            public Promise<List<nz.co.garlerex.android.movie.mobileApi.models.Session>, VolleyError, String> pipeDone(List<Film> films) {
                                return mobileApi.getSessions(new GetSessionsRequest());
                            }
                        });
            }

            @Override
            protected List<Session> store(List<nz.co.garlerex.android.movie.mobileApi.models.Session> loaded) {
                List<Session> result = new ArrayList<>();
                for (nz.co.garlerex.android.movie.mobileApi.models.Session mobileSession : loaded) {
                    result.add(mappingService.mapSession(mobileSession));
                }
                // SessionData receives the mapped list in API order, and the load returns that
                // same list.
                sessionData.clear();
                sessionData.setData(result);
                return result;
            }
        };
    }

    @Override
    public Promise<List<Session>, VolleyError, TaskSuccessState> getSessions(boolean useCache) {
        return sessions.get(useCache);
    }

    @Override
    public Promise<List<Session>, VolleyError, TaskSuccessState> getSessionsForFilmAtCinema(final String filmId, final String cinemaId, boolean useCache) {
        return sessions.get(useCache).then(new DoneFilter<List<Session>, List<Session>>() {
            @Override
            public List<Session> filterDone(List<Session> all) {
                // Ignores the resolved list and asks SessionData by cinema and film; copying into
                // a new list lets callers change the result without changing the collection
                // SessionData returned.
                return new ArrayList<>(sessionData.getSessionsAtCinemaForFilm(cinemaId, filmId));
            }
        });
    }

    @Override
    public Promise<List<Session>, VolleyError, TaskSuccessState> getSessionsForCinemaWithApplicationFilters(final String cinemaId, LoadOption loadOption, final boolean isFoodAndDrinkFlow) {
        // The load option only decides whether the cached list may be used.
        return sessions.get(loadOption.isFromCache()).then(new DoneFilter<List<Session>, List<Session>>() {
            @Override
            public List<Session> filterDone(List<Session> all) {
                // Taken once, so every session in one call is judged against the same instant.
                final DateTime now = DateTime.now();
                Predicate<Session> bookable = isFoodAndDrinkFlow ? new Predicate<Session>() {
                    @Override
                    public boolean apply(Session session) {
                        // A session with no delivery end time is never offered in this flow. With
                        // now at 19:30, an end of 19:45 is kept, but an end of exactly 19:30 is
                        // dropped because isAfter is strict.
                        return session.getDeliveryEndTime() != null && session.getDeliveryEndTime().isAfter(now);
                    }
                } : sessionFilteringService.getSessionDatePredicate(now);
                List<Session> result = new ArrayList<>();
                for (Session session : sessionData.getSessionsForCinema(cinemaId)) {
                    if (bookable.apply(session)) {
                        result.add(session);
                    }
                }
                // Sorted in place by Session's own compareTo.
                Collections.sort(result);
                return result;
            }
        });
    }
}
