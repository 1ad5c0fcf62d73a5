package nz.co.garlerex.android.movie.abc.binding;

import android.databinding.InverseBindingListener;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Objects;

/**
 * Binding adapters for a MaterialCalendarView: its selectable range, its selected day and the
 * listeners told about a pick.
 */
public class MaterialCalendarViewBindings {

    /** With adapt set, the calendar takes only the height of the weeks the shown month spans. */
    public static void adaptCalendarSize(MaterialCalendarView view, boolean adapt) {
        view.setDynamicHeightEnabled(adapt);
    }

    /** A pick goes to listener, then to selectedDayAttrChanged when a two-way binding gives one. */
    public static void setListeners(MaterialCalendarView view, final OnDateSelectedListener listener,
                                    final InverseBindingListener selectedDayAttrChanged) {
        view.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // listener is called without a null check, so the binding must always supply one;
                // only the inverse listener is optional.
                listener.onDateSelected(widget, date, selected);
                if (selectedDayAttrChanged != null) {
                    selectedDayAttrChanged.onChange();
                }
            }
        });
    }

    /**
     * The day is set only when it differs, so a value that came from the view itself is not
     * written back to it.
     */
    public static void selectedDay(MaterialCalendarView view, CalendarDay day) {
        if (!Objects.equals(view.getSelectedDate(), day)) {
            view.setSelectedDate(day);
        }
    }

    public static void dateRange(MaterialCalendarView view, CalendarDay minimumDate, CalendarDay maximumDate) {
        // Both bounds are set on every call, even when only one of them changed.
        view.setMinimumDate(minimumDate);
        view.setMaximumDate(maximumDate);
    }
}
