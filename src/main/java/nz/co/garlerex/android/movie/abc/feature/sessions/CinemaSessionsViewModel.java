/*
 * Holds the state behind a cinema's session list: the film rows shown, a spinner state, a date
 * calendar model and the search text. SessionListsModel is given filmRows in the constructor and
 * fills it. A calendar date change makes it rebuild that day's rows, and a search-text change
 * re-applies the text filter. loadSessions, once init has set the cinema, fetches the cinema's
 * films and then its sessions, passes the sessions to SessionListsModel and sets the spinner state
 * around the load.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions;

import com.android.volley.VolleyError;

import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.FilmService;
import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar;
import nz.co.garlerex.android.movie.abc.appservice.SessionService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilmData;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowModel;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.observables.ChangeEvent;
import nz.co.garlerex.android.movie.abc.observables.ObservableArrayList;
import nz.co.garlerex.android.movie.abc.observables.ObservableField;
import nz.co.garlerex.android.movie.abc.predicates.FilmTextPredicate;
import nz.co.garlerex.android.movie.abc.predicates.SessionFilmPredicate;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;

import org.jdeferred.DoneFilter;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;

import com.google.inject.Inject;
import com.google.common.base.Predicate;
import org.joda.time.DateTime;

public class CinemaSessionsViewModel
{
    private final FilmService filmService;
    private final FilmData filmData;
    final SessionService sessionService;
    private final IBusinessCalendar businessCalendar;
    final SessionListsModel sessionListsModel;
    /**
     * Set by init and read by loadSessions; it must be set before a load because both service
     * calls use it.
     */
    String cinemaId;

    /**
     * Filled by SessionListsModel, not written by this class directly; the adapter listens to
     * changes of this list.
     */
    public final ObservableArrayList<FilmRowModel> filmRows = new ObservableArrayList<>();
    /**
     * Starts as HIDDEN. It is set from the load option when a load starts and goes back to HIDDEN
     * when the load ends, whether it succeeded or failed.
     */
    public final ObservableField<SpinnerState> spinnerState = new ObservableField<>(SpinnerState.HIDDEN);
    public final SessionsCalendarViewModel sessionsCalendarViewModel;
    public final ObservableField<String> searchText = new ObservableField<>();

    @Inject
    public CinemaSessionsViewModel(
            FilmService filmService,
            FilmData filmData,
            SessionService sessionService,
            IBusinessCalendar businessCalendar,
            StringResources stringResources,
            SessionListsModel sessionListsModel,
            FilmRowsTransformerService filmRowsTransformerService) {

        this.filmService = filmService;
        this.filmData = filmData;
        this.sessionService = sessionService;
        this.businessCalendar = businessCalendar;
        this.sessionListsModel = sessionListsModel;

        this.sessionsCalendarViewModel =
                new SessionsCalendarViewModel(businessCalendar, stringResources.getString(R.string.calendar_sessions_available));
        // A new calendar date is stored in SessionListsModel first, then the selected day's
        // session data is repopulated.
        this.sessionsCalendarViewModel.selectedDateChanged.addListener(new ChangeEvent.Listener<DateTime>() {
            @Override
            public void onChanged(DateTime oldValue, DateTime newValue) {
                sessionListsModel.updateSelectedDate(newValue);
                sessionListsModel.populateSelectedDaySessionData();
            }
        });
        searchText.changeEvent.addListener(new ChangeEvent.Listener<String>() {
            @Override
            public void onChanged(String oldValue, String newValue) {
                CinemaSessionsViewModel.this.applyDataFilters();
            }
        });
        // Runs last, after both listeners exist: hands filmRows and the calendar model to
        // SessionListsModel, which becomes the writer of the rows.
        sessionListsModel.init(filmRowsTransformerService, sessionsCalendarViewModel, filmRows);
    }

    public void init(String cinemaId, DateTime selectedDay) {
        this.cinemaId = cinemaId;
        if (selectedDay != null) {
            // A given day is first mapped to its business day; null is passed on unchanged.
            sessionListsModel.updateSelectedDate(businessCalendar.asBusinessDay(selectedDay));
        } else {
            sessionListsModel.updateSelectedDate(null);
        }
    }

    public void applyDataFilters() {
        sessionListsModel.applyDataFilters(buildTextSearchPredicate());
    }

    public void showFutureBookingMessageIfApplicable() {

        sessionListsModel.showFutureBookingMessageIfApplicable();
    }

    public Promise<Void, VolleyError, TaskSuccessState> loadSessions(LoadOption loadOption, boolean isFoodAndDrinkFlow) {
        SpinnerStateUtils.setSpinnerStateBasedOnLoadOption(spinnerState, loadOption);
        return filmService.getFilmsForCinema(cinemaId)
                .then((DonePipe<List<Film>, List<Session>, VolleyError, TaskSuccessState>) films -> {
                    return sessionService.getSessionsForCinemaWithApplicationFilters(
                            cinemaId,loadOption, isFoodAndDrinkFlow);
                })
                .then((DoneFilter<List<Session>, Void>) cinemaSessions -> {
                    // The sessions go to SessionListsModel, which rebuilds filmRows; returning
                    // null turns the chain into a Void result.
                    sessionListsModel.setData(cinemaSessions);
                    return null;
                }).fail(error -> spinnerState.setValue(SpinnerState.HIDDEN)).always((state, result, error) -> {
                    spinnerState.setValue(SpinnerState.HIDDEN);
                }).then((DoneFilter<Void, Void>) result -> null);
    }

    final Predicate<Session> buildTextSearchPredicate() {
        // Reads the current search text each time it is built, so every filter pass uses the
        // latest value. It wraps a FilmTextPredicate for that text together with filmData.
        return new SessionFilmPredicate(filmData, new FilmTextPredicate(searchText.get()));
    }

}
