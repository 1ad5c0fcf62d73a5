package nz.co.garlerex.android.movie.abc.feature.sessions;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar;
import nz.co.garlerex.android.movie.abc.observables.ChangeEvent;
import nz.co.garlerex.android.movie.abc.observables.ObservableField;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * The day picked for a session list, the business days that have sessions, and the note shown
 * when the list moved on to a later day.
 */
public class SessionsCalendarViewModel {
    public final ObservableField<DateTime> selectedDate = new ObservableField<>();
    /**
     * This is selectedDate's own event, so its listeners hear every change made through
     * selectedDate.
     */
    public final ChangeEvent<DateTime> selectedDateChanged = selectedDate.changeEvent;
    public final ObservableField<String> message = new ObservableField<>();
    /**
     * Filled and sorted, earliest first, by SessionListsModel.setData.
     */
    public final List<LocalDate> availableDates = new ArrayList<>();
    private final IBusinessCalendar businessCalendar;
    private final String sessionsAvailableFormat;

    /**
     * @param sessionsAvailableFormat the note's format, taking the first day with sessions
     */
    public SessionsCalendarViewModel(IBusinessCalendar businessCalendar, String sessionsAvailableFormat) {
        this.businessCalendar = businessCalendar;
        this.sessionsAvailableFormat = sessionsAvailableFormat;
    }

    /**
     * Picks the business day the given time belongs to.
     */
    public void selectDate(DateTime dateTime) {
        // Cleared first, so a picked day never shows the note from an earlier move to a later day.
        message.set(null);
        selectedDate.set(businessCalendar.asBusinessDay(dateTime));
    }

    public DateTime asBusinessDay(DateTime dateTime) {
        return businessCalendar.asBusinessDay(dateTime);
    }

    /**
     * The selected business day; today's when none is selected.
     */
    public DateTime getDay() {
        DateTime day = selectedDate.get();
        // Nothing is stored, so with no selection each call reads the current time again.
        return day != null ? day : businessCalendar.asBusinessDay(DateTime.now());
    }

    /**
     * Moves to a later day with sessions and says so, with that day formatted as given.
     */
    void showSessionsAvailableFrom(DateTime day, String dayFormatted) {
        // The day is stored as given, without mapping it to a business day; date listeners run
        // before the note is set.
        selectedDate.set(day);
        // The format must take exactly one string argument, the formatted day.
        message.set(String.format(sessionsAvailableFormat, dayFormatted));
    }
}
