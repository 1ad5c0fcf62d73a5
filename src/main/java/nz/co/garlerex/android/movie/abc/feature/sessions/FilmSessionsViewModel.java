/*
 * Loads the order's film's sessions and hands them to SessionListsModel. That model gets this
 * object as its sessions-to-rows transformer, along with the calendar view model and cinemaRows.
 * loadSessions fetches the cinemas, then chains one session request per allowed cinema so they run
 * one after another. The merged list is sorted, passed to setData, and the spinner is hidden.
 * Changing the calendar's day asks the lists model to repopulate for that day.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar;
import nz.co.garlerex.android.movie.abc.appservice.ICinemaFilteringService;
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.appservice.SessionService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaRowModel;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionItemModel;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.observables.ChangeEvent;
import nz.co.garlerex.android.movie.abc.observables.ObservableArrayList;
import nz.co.garlerex.android.movie.abc.observables.ObservableField;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;

import org.jdeferred.DoneFilter;
import org.jdeferred.DonePipe;
import org.jdeferred.FailFilter;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import com.google.inject.Inject;
import org.joda.time.DateTime;

/**
 * Holds the cinema rows, spinner state and calendar for the order's film: its sessions at the
 * cinemas the filter lets through, or at every cinema when it names none, one row per cinema.
 */
public class FilmSessionsViewModel implements ISessionsTransformerService<CinemaRowModel> {
    private final CinemaService cinemaService;
    private final SessionService sessionService;
    private final ICinemaFilteringService cinemaFilteringService;
    private final OrderState orderState;
    private final IDateFormatProvider dateFormatProvider;
    private final SessionListsModel<CinemaRowModel> sessionListsModel;

    /**
     * The rows the screen shows; filled by sessionListsModel, which receives this list in init.
     */
    public final ObservableArrayList<CinemaRowModel> cinemaRows = new ObservableArrayList<>();
    /**
     * Starts hidden; loadSessions shows it according to the load option and hides it on success or
     * failure.
     */
    public final ObservableField<SpinnerState> spinnerState = new ObservableField<>(SpinnerState.HIDDEN);
    public final SessionsCalendarViewModel sessionsCalendarViewModel;

    @Inject
    public FilmSessionsViewModel(CinemaService cinemaService, SessionService sessionService, ICinemaFilteringService cinemaFilteringService, OrderState orderState,
                                 IBusinessCalendar businessCalendar, IDateFormatProvider dateFormatProvider, StringResources stringResources,
                                 final SessionListsModel<CinemaRowModel> sessionListsModel) {
        this.cinemaService = cinemaService;
        this.sessionService = sessionService;
        this.cinemaFilteringService = cinemaFilteringService;
        this.orderState = orderState;
        this.dateFormatProvider = dateFormatProvider;
        this.sessionListsModel = sessionListsModel;
        sessionsCalendarViewModel = new SessionsCalendarViewModel(businessCalendar, stringResources.getString(R.string.calendar_sessions_available));
        // Every change of the calendar's selected day goes to the lists model, which rebuilds the
        // rows for the new day.
        sessionsCalendarViewModel.selectedDateChanged.addListener(new ChangeEvent.Listener<DateTime>() {
            @Override
            public void onChanged(DateTime oldValue, DateTime newValue) {
                sessionListsModel.populateSelectedDaySessionData();
            }
        });
        // init runs before updateSelectedDate, so the lists model already holds this transformer,
        // the calendar and the rows when the first date arrives.
        sessionListsModel.init(this, sessionsCalendarViewModel, cinemaRows);
        DateTime selectedDay = orderState.getCurrentlySelectedDate().getValue();
        // The order's chosen date is turned into a business day, and a null date is passed on as
        // null.
        sessionListsModel.updateSelectedDate(selectedDay == null ? null : businessCalendar.asBusinessDay(selectedDay));
    }

    public void showFutureBookingMessageIfApplicable() {
        sessionListsModel.showFutureBookingMessageIfApplicable();
    }

    /**
     * Only the first cinema's request may skip the cache; the others read what it loaded.
     */
    public Promise<Void, VolleyError, TaskSuccessState> loadSessions(final LoadOption loadOption) {
        // The spinner is set before any request is made.
        SpinnerStateUtils.setSpinnerStateBasedOnLoadOption(spinnerState, loadOption);
        final String filmId = orderState.getFilmId().getValue();
        // The filter is read once per load, so a filter change during a load takes effect only on
        // the next load.
        final Set<String> preferredIds = cinemaFilteringService.getEffectiveCinemaIds();
        return cinemaService.getCinemas(true).then(new DonePipe<List<Cinema>, List<Session>, VolleyError, TaskSuccessState>() {
            @Override
            public Promise<List<Session>, VolleyError, TaskSuccessState> pipeDone(List<Cinema> cinemas) {
                // The chain starts from an already resolved promise holding an empty, mutable
                // list, so each cinema can be chained onto it. When no cinema passes the filter
                // the result is that empty list.
                Promise<List<Session>, VolleyError, TaskSuccessState> found =
                        new DeferredObject<List<Session>, VolleyError, TaskSuccessState>().resolve(new ArrayList<Session>());
                // For example, with a non-cache load and allowed cinemas A, B and C, A is
                // requested with useCache false, then B and C with true.
                boolean useCache = loadOption.isFromCache();
                for (final Cinema cinema : cinemas) {
                    if (preferredIds == null || preferredIds.isEmpty() || preferredIds.contains(cinema.getId())) {
                        // Each request is chained after the previous one, and a failed request
                        // rejects the chain, so cinemas after it are not requested.
                        found = addSessions(found, filmId, cinema.getId(), useCache);
                        useCache = true;
                    }
                }
                return found;
            }
        }).<Void, VolleyError, TaskSuccessState>then(new DoneFilter<List<Session>, Void>() {
            @Override
            public Void filterDone(List<Session> sessions) {
                // Sorted with Session's natural ordering before setData, so rows built later
                // follow this order.
                Collections.sort(sessions);
                sessionListsModel.setData(sessions);
                // Hidden only after setData, once the rows have their new data.
                spinnerState.setValue(SpinnerState.HIDDEN);
                return null;
            }
        }, new FailFilter<VolleyError, VolleyError>() {
            // Hidden before the caller hears of the failure, so the list's empty message does not
            // replace the failure's.
            @Override
            public VolleyError filterFail(VolleyError error) {
                spinnerState.setValue(SpinnerState.HIDDEN);
                return error;
            }
        });
    }

    private Promise<List<Session>, VolleyError, TaskSuccessState> addSessions(Promise<List<Session>, VolleyError, TaskSuccessState> found,
                                                                              final String filmId, final String cinemaId, final boolean useCache) {
        // The same list object travels down the chain, and each cinema's sessions are appended to
        // it in place.
        return found.then(new DonePipe<List<Session>, List<Session>, VolleyError, TaskSuccessState>() {
            @Override
            public Promise<List<Session>, VolleyError, TaskSuccessState> pipeDone(final List<Session> sessions) {
                return sessionService.getSessionsForFilmAtCinema(filmId, cinemaId, useCache).then(new DoneFilter<List<Session>, List<Session>>() {
                    @Override
                    public List<Session> filterDone(List<Session> atCinema) {
                        sessions.addAll(atCinema);
                        return sessions;
                    }
                });
            }
        });
    }

    /**
     * One row per cinema, in the order of their first session.
     */
    @Override
    public List<CinemaRowModel> sessionsToRows(List<Session> sessions) {
        // LinkedHashMap keeps the order in which cinemas are first met. Sessions A 10:00, B 11:00,
        // A 12:00 give rows A [10:00, 12:00] and B [11:00].
        Map<String, CinemaRowModel> rows = new LinkedHashMap<>();
        for (Session session : sessions) {
            CinemaRowModel row = rows.get(session.getCinemaId());
            if (row == null) {
                row = new CinemaRowModel(session.getCinema(), new ArrayList<SessionItemModel>());
                rows.put(session.getCinemaId(), row);
            }
            // Show times are formatted by dateFormatProvider's short time format.
            row.sessions.add(new SessionItemModel(session, dateFormatProvider.shortTime(session.getShowtime())));
        }
        return new ArrayList<>(rows.values());
    }
}
