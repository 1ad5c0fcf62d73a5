/*
 * Adapts the calendar library's date-selection callback to one Listener method, adding the fixed
 * source id given at construction, so a single Listener can serve several calendar expressions and
 * still tell them apart.
 */
package nz.co.garlerex.android.movie.abc.generated.callback;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Forwards a calendar date selection to the binding that created it, tagged with the expression's
 * id.
 */
public final class OnDateSelectedListener implements com.prolificinteractive.materialcalendarview.OnDateSelectedListener {
    final Listener mListener;
    /**
     * Passed back unchanged with every selection; the Listener uses it to decide which bound
     * expression the event belongs to.
     */
    final int mSourceId;

    public OnDateSelectedListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        mListener._internalCallbackOnDateSelected(mSourceId, widget, date, selected);
    }

    public interface Listener {
        void _internalCallbackOnDateSelected(int sourceId, MaterialCalendarView widget, CalendarDay date, boolean selected);
    }
}
