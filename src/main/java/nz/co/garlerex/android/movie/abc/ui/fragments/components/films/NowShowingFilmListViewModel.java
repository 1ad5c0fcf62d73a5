/*
 * Narrows the shared film list to the films now showing, at the cinemas the filter lets through
 * and with sessions on the picked day. It also holds the state the calendar and cinema bar bind
 * to. A load fetches sessions first and then films. buildPredicate then ANDs the base filter, the
 * now-showing category, a cinema filter and a day filter built from the loaded sessions. Between
 * start and stop it listens on the bus, and a cinema filter change re-runs filterAndSort. Picking
 * a day relabels it, stores it in the order state and re-filters the films already loaded.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.inject.Inject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nz.co.garlerex.android.movie.abc.LocationService;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.appservice.FilmService;
import nz.co.garlerex.android.movie.abc.appservice.ICinemaFilteringService;
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.appservice.SessionService;
import nz.co.garlerex.android.movie.abc.comparators.ComparatorFactory;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SessionData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.eventbus.events.FilterCinemasChangedEvent;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.observables.Event;
import nz.co.garlerex.android.movie.abc.predicates.FilmFilterCategoryPredicate;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.ui.utils.FilmCategorizer;
import nz.co.garlerex.android.movie.abc.utils.IVistaDataHelper;

import org.greenrobot.eventbus.Subscribe;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.joda.time.DateTime;

/**
 * The now showing list. The cinemas the filter lets through (picked cinemas, region or distance)
 * keep the films shown at any of them; a picked day keeps the films with sessions that day, loaded
 * with the list, and becomes the day the session lists open on.
 */
public class NowShowingFilmListViewModel extends BaseFilmListViewModel implements INowShowingFilmListViewModel {
    /**
     * With 30, the calendar runs from today through the same date 30 days on, both ends included.
     */
    private static final int DAYS_AHEAD = 30;

    private final ObservableField<CalendarDay> selectedDate = new ObservableField<>();
    private final ObservableField<String> selectedDateLabel = new ObservableField<>();
    private final ObservableField<String> selectedCinemasLabel = new ObservableField<>();
    private final ObservableBoolean calendarOpened = new ObservableBoolean();
    private final ObservableBoolean hasSelectedCinemas = new ObservableBoolean();
    /**
     * Public so the fragment can listen for it; it carries no value, so pickCinemas raises it with
     * null.
     */
    public final Event<Void> cinemaPickerRequested = new Event<>();
    private final FilmCategorizer filmCategorizer;
    private final SessionData sessionData;
    private final OrderState orderState;
    private final IDateFormatProvider dateFormatProvider;
    private final SessionService sessionService;
    private final ICinemaFilteringService cinemaFilteringService;
    private final BusInterface bus;

    @Inject
    public NowShowingFilmListViewModel(IVistaDataHelper dataHelper, FilmService filmService, StringResources stringResources, FilterData filterData,
                                       ComparatorFactory comparatorFactory, CinemaService cinemaService, AppSettings appSettings,
                                       LocationService locationService, FilmCategorizer filmCategorizer, SessionData sessionData,
                                       OrderState orderState, IDateFormatProvider dateFormatProvider, SessionService sessionService,
                                       ICinemaFilteringService cinemaFilteringService, BusInterface bus) {
        super(dataHelper, filmService, stringResources, filterData, comparatorFactory, cinemaService, appSettings, locationService);
        this.filmCategorizer = filmCategorizer;
        this.sessionData = sessionData;
        this.orderState = orderState;
        this.dateFormatProvider = dateFormatProvider;
        this.sessionService = sessionService;
        this.cinemaFilteringService = cinemaFilteringService;
        this.bus = bus;
        // Picking today here keeps selectedDate non-null from the start, which getPickedDay needs.
        // It also fills the label and the order state's date before the first load.
        datePicked(CalendarDay.today());
    }

    /**
     * The picked cinemas may have changed while the list was away.
     */
    @Override
    public void start() {
        // Preferred ids the cinema service can't resolve are skipped. For example, ids A and B
        // where only A is known give a label of A's name alone, and hasSelectedCinemas is true. If
        // neither is known, the label is empty and the flag is false.
        List<String> names = new ArrayList<>();
        for (String cinemaId : getFilterData().getPreferredCinemaIds()) {
            Cinema cinema = getCinemaService().getCinemaForId(cinemaId);
            if (cinema != null) {
                names.add(cinema.getName());
            }
        }
        selectedCinemasLabel.set(TextUtils.join(", ", names));
        hasSelectedCinemas.set(!names.isEmpty());
        // The listener is registered only while the list is started; stop unregisters it.
        bus.register(this);
        super.start();
    }

    @Override
    public void stop() {
        bus.unregister(this);
        super.stop();
    }

    @Subscribe
    public void onFilterCinemasChanged(FilterCinemasChangedEvent event) {
        // This only re-filters the films already held; it starts no new load.
        filterAndSort();
    }

    /**
     * The sessions load first, so the picked day narrows the list.
     */
    @Override
    protected Promise<List<Film>, VolleyError, TaskSuccessState> loadFilms(final boolean useCache) {
        // The sessions and the films use the same cache flag. If the session load fails, the retry
        // message shows and the DonePipe never runs, so no film load starts and the returned
        // promise fails with the session error.
        return sessionService.getSessions(useCache).fail(this::showRetryMessage)
                .then((DonePipe<List<Session>, List<Film>, VolleyError, TaskSuccessState>) sessions -> super.loadFilms(useCache));
    }

    @Override
    protected Predicate<Film> buildPredicate() {
        // Every predicate added below must pass. The cinema and day predicates are added only when
        // their data is present, so without them the list is not narrowed by cinema or day.
        List<Predicate<? super Film>> filters = new ArrayList<>();
        filters.add(super.buildPredicate());
        filters.add(new FilmFilterCategoryPredicate(filmCategorizer, FilmFilterCategoryPredicate.Companion.getNOW_SHOWING()));
        Set<String> effectiveIds = cinemaFilteringService.getEffectiveCinemaIds();
        // A null set of effective ids counts as empty, which adds no cinema predicate and lets
        // films from every cinema through.
        final Collection<String> cinemaIds = effectiveIds == null ? Collections.<String>emptySet() : effectiveIds;
        if (!cinemaIds.isEmpty()) {
            filters.add(new Predicate<Film>() {
                @Override
                public boolean apply(Film film) {
                    // A film passes when it is shown at one or more of the effective cinemas; a
                    // film with no cinema ids fails. For example, a film at {1, 2} with effective
                    // {2, 5} passes, and one at {3} fails.
                    return film.getCinemaIds() != null && !Collections.disjoint(Arrays.asList(film.getCinemaIds()), cinemaIds);
                }
            });
        }
        // The film ids are gathered once, when the predicate is built, from the sessions on the
        // picked day at the effective cinemas. A later day change therefore needs a new predicate,
        // which datePicked gets through filterAndSort. Before any sessions are held, the day does
        // not narrow the list.
        if (sessionData.hasData()) {
            final Set<String> filmIds = new HashSet<>();
            for (Session session : sessionData.getSessionsForDateAndCinemaIds(getPickedDay(), cinemaIds.toArray(new String[0]))) {
                filmIds.add(session.getFilmId());
            }
            filters.add(new Predicate<Film>() {
                @Override
                public boolean apply(Film film) {
                    return filmIds.contains(film.getId());
                }
            });
        }
        return Predicates.and(filters);
    }

    /**
     * In the ISO chronology of the sessions' days: a DateTime made from the Calendar itself would
     * carry the GJ chronology and match no session day.
     */
    private DateTime getPickedDay() {
        // selectedDate is set by the constructor before anything calls this method.
        return new DateTime(selectedDate.get().getCalendar().getTimeInMillis());
    }

    @Override
    public ObservableField<CalendarDay> getSelectedDate() {
        return selectedDate;
    }

    @Override
    public ObservableField<String> getSelectedDateLabel() {
        return selectedDateLabel;
    }

    @Override
    public CalendarDay getMinimumDate() {
        // This is read on each call, so the calendar's first day moves forward with the clock.
        return CalendarDay.today();
    }

    @Override
    public CalendarDay getMaximumDate() {
        // Calendar.add rolls over months and years, so today plus 30 days can land in the next
        // month or year.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, DAYS_AHEAD);
        return CalendarDay.from(last);
    }

    @Override
    public ObservableField<String> getSelectedCinemasLabel() {
        return selectedCinemasLabel;
    }

    @Override
    public ObservableBoolean getCalendarOpened() {
        return calendarOpened;
    }

    @Override
    public ObservableBoolean getHasSelectedCinemas() {
        return hasSelectedCinemas;
    }

    @Override
    public void pickDate() {
        // Each call flips the flag, so one control both opens and closes the calendar.
        calendarOpened.set(!calendarOpened.get());
    }

    @Override
    public void pickCinemas() {
        cinemaPickerRequested.raise(null);
    }

    @Override
    public void datePicked(CalendarDay date) {
        // The date is stored first because getPickedDay reads it back from selectedDate.
        selectedDate.set(date);
        // A pick always closes the calendar, whatever state pickDate left it in.
        calendarOpened.set(false);
        DateTime day = getPickedDay();
        selectedDateLabel.set(dateFormatProvider.EEEE_d_MMMM(day));
        // Midday of the picked day falls within that business day.
        orderState.getCurrentlySelectedDate().setValue(day.plusHours(12));
        // This rebuilds the predicate, so the day filter now uses the new day's sessions.
        filterAndSort();
    }
}
