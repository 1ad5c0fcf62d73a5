/*
 * Prepares the session picker's data for the film and cinema selected in order state.
 * initForSession asks SessionService for that film's sessions at the cinema and keeps those that
 * pass the date predicate for the current time. It then builds one SessionPickerModel from the
 * film's title, an 800 by 450 landscape image URL, a fixed background drawable, the given text and
 * the transformed session rows. That model is appended to sessionPickerModels, the only state the
 * class changes; each call adds another entry and earlier ones stay.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.sessionpicker;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.FilmService;
import nz.co.garlerex.android.movie.abc.appservice.SessionService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.sessions.ISessionFilteringService;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.observables.ObservableArrayList;
import nz.co.garlerex.android.movie.abc.service.cdn.ICdnUrlFactory;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;

import com.android.volley.VolleyError;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import com.google.inject.Inject;
import com.google.common.base.Predicate;
import org.joda.time.DateTime;

public class SessionPickerViewModel {
    /**
     * Filled asynchronously by initForSession once the session request resolves; it stays
     * unchanged until then and when the request fails.
     */
    public final ObservableArrayList<SessionPickerModel> sessionPickerModels = new ObservableArrayList<>();

    final IOrderStateReader orderState;
    final FilmService filmService;
    final ICdnUrlFactory cdnUrlFactory;
    private final StringResources stringResources;
    final ISessionFilteringService sessionFilteringService;
    private final SessionService sessionService;

    final SessionPickerModelTransformerService sessionPickerModelTransformerService;

    @Inject
    public SessionPickerViewModel(IOrderStateReader orderState,
                                  FilmService filmService,
                                  ICdnUrlFactory cdnUrlFactory,
                                  StringResources stringResources,
                                  ISessionFilteringService sessionFilteringService,
                                  SessionService sessionService,
                                  SessionPickerModelTransformerService sessionPickerModelTransformerService) {
        this.orderState = orderState;
        this.filmService = filmService;
        this.cdnUrlFactory = cdnUrlFactory;
        this.stringResources = stringResources;
        this.sessionFilteringService = sessionFilteringService;
        this.sessionService = sessionService;
        this.sessionPickerModelTransformerService = sessionPickerModelTransformerService;
    }

    /**
     * Needs a selected film id and cinema id in order state, and a film FilmService can return for
     * that id, since its title is read with no null check.
     */
    public void initForSession(final String sessionText) {
        sessionService.getSessionsForFilmAtCinema(orderState.getSelectedFilmId(), orderState.getSelectedCinemaId(), true).
                then(new DonePipe<List<Session>, List<Session>, VolleyError, TaskSuccessState>() {
                    @Override
                    public Promise<List<Session>, VolleyError, TaskSuccessState> pipeDone(List<Session> result) {
                        List<Session> filteredSessions = new ArrayList<>();
                        // The predicate is built when the sessions arrive, so DateTime.now()
                        // reflects response time rather than request time.
                        Predicate<Session> sessionDatePredicate = sessionFilteringService.getSessionDatePredicate(DateTime.now());
                        for(Session session: result){
                            if(sessionDatePredicate.apply(session)){
                                filteredSessions.add(session);
                            }
                        }

                        // Wraps the filtered list in an already-resolved deferred so that the
                        // piped promise hands it straight to the done callback.
                        Deferred<List<Session>, VolleyError, TaskSuccessState> deferred = new DeferredObject<>();
                        deferred.resolve(filteredSessions);
                        return deferred.promise();
                    }
                }).done(new DoneCallback<List<Session>>() {
            @Override
            public void onDone(List<Session> sessions) {
                String selectedFilmId = orderState.getSelectedFilmId();
                Film film = filmService.getFilmForId(selectedFilmId);
                String filmImageUrl = cdnUrlFactory.createUrlForLandscapeFilmImage(selectedFilmId).setSize(800, 450).toString();

                // Rows keep the filtered order; if no session passes the filter the model is still
                // added, with no rows.
                List<SessionLineModel> sessionLineModels = sessionPickerModelTransformerService.sessionsToRows(sessions);
                SessionPickerModel model = new SessionPickerModel(filmImageUrl, R.drawable.cinema_background, film.getTitle(), sessionText,
                        "", sessionLineModels);
                sessionPickerModels.add(model);
            }
        }).fail(new FailCallback<VolleyError>() {
            @Override
            public void onFail(VolleyError error) {
            }
        });
    }
}
