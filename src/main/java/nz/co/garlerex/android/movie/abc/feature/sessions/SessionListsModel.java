/*
 * Holds the full set of loaded sessions and rebuilds the visible rows from them. setData replaces
 * the set and the calendar's list of days. applyDataFilters swaps the predicate. Both then refill
 * the rows, through the transformer, with the selected business day's sessions that pass the
 * filter. init must run first, because every refill uses the transformer, calendar and rows it
 * sets. updateSelectedDate only sets the calendar's value and does not refill the rows itself.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.observables.ObservableArrayList;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.inject.Inject;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Keeps a session list's loaded sessions and fills its rows with those of the selected business
 * day that pass the current filter.
 */
public class SessionListsModel<T> {
    private final IDateFormatProvider dateFormatProvider;
    private final List<Session> sessions = new ArrayList<>();
    /**
     * Starts as accept-all, so until a filter is applied every session of the selected day is
     * shown.
     */
    private Predicate<Session> filter = Predicates.alwaysTrue();
    private ISessionsTransformerService<T> transformer;
    private SessionsCalendarViewModel calendar;
    private ObservableArrayList<T> rows;

    @Inject
    public SessionListsModel(IDateFormatProvider dateFormatProvider) {
        this.dateFormatProvider = dateFormatProvider;
    }

    public void init(ISessionsTransformerService<T> transformer, SessionsCalendarViewModel calendar, ObservableArrayList<T> rows) {
        this.transformer = transformer;
        this.calendar = calendar;
        this.rows = rows;
    }

    /**
     * Also lists the business days that have sessions, in order, for the calendar.
     */
    public void setData(List<Session> loaded) {
        sessions.clear();
        sessions.addAll(loaded);
        calendar.availableDates.clear();
        for (Session session : sessions) {
            // Each showtime goes through the business calendar before its date is taken, the same
            // mapping the day match in populateSelectedDaySessionData uses, so a listed day always
            // has sessions that match it.
            LocalDate day = calendar.asBusinessDay(session.getShowtime()).toLocalDate();
            // The contains check keeps each day once; for example, three sessions on one business
            // day add a single entry.
            if (!calendar.availableDates.contains(day)) {
                calendar.availableDates.add(day);
            }
        }
        // A null comparator sorts by LocalDate's natural order, earliest first.
        // showFutureBookingMessageIfApplicable depends on this to find the nearest later day.
        calendar.availableDates.sort(null);
        populateSelectedDaySessionData();
    }

    public void updateSelectedDate(DateTime day) {
        calendar.selectedDate.setValue(day);
    }

    public void applyDataFilters(Predicate<Session> predicate) {
        filter = predicate;
        populateSelectedDaySessionData();
    }

    public void populateSelectedDaySessionData() {
        DateTime day = calendar.getDay();
        List<Session> daySessions = new ArrayList<>();
        for (Session session : sessions) {
            if (filter.apply(session) && day.toLocalDate().equals(calendar.asBusinessDay(session.getShowtime()).toLocalDate())) {
                daySessions.add(session);
            }
        }
        // The rows are replaced as a whole. If no session matches both the filter and the day, the
        // transformer gets an empty list.
        rows.setAll(transformer.sessionsToRows(daySessions));
    }

    /**
     * When the selected day has no sessions, moves to the first later day that has, with a note;
     * the owner's date listener then refills the rows.
     */
    public void showFutureBookingMessageIfApplicable() {
        DateTime day = calendar.getDay();
        // Acts only when the rows are empty. Because availableDates is sorted, the first date
        // after the selected one is the nearest: with Tuesday selected and days Mon, Thu, Sat, it
        // moves to Thu. With no later day, nothing changes.
        if (rows.isEmpty()) {
            for (LocalDate available : calendar.availableDates) {
                if (available.isAfter(day.toLocalDate())) {
                    DateTime availableDay = available.toDateTimeAtStartOfDay();
                    calendar.showSessionsAvailableFrom(availableDay, dateFormatProvider.EEEE_d_MMMM(availableDay));
                    return;
                }
            }
        }
    }
}
