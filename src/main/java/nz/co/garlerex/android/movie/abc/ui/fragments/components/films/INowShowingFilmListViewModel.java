package nz.co.garlerex.android.movie.abc.ui.fragments.components.films;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * The now-showing list, narrowed to a picked day and the picked cinemas.
 */
public interface INowShowingFilmListViewModel extends IFilmListViewModel {

    ObservableField<CalendarDay> getSelectedDate();

    ObservableField<String> getSelectedDateLabel();

    CalendarDay getMinimumDate();

    CalendarDay getMaximumDate();

    ObservableField<String> getSelectedCinemasLabel();

    ObservableBoolean getCalendarOpened();

    /**
     * True when at least one picked cinema could be named, so the cinemas label has text to show.
     */
    ObservableBoolean getHasSelectedCinemas();

    /**
     * Opens or closes the calendar.
     */
    void pickDate();

    void pickCinemas();

    /**
     * Called with the day tapped in the calendar. That day then narrows the list.
     */
    void datePicked(CalendarDay date);
}
