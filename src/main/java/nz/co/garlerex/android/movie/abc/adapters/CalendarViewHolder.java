/*
 * Holds the calendar row's CalendarView, found by R.id.calendar, along with the owning adapter.
 * The adapter's bind step gives this view the sessions view model's calendar model.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import android.view.View;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.calendar.CalendarView;

import unnamed.VistaViewHolder;

class CalendarViewHolder extends VistaViewHolder {
    final FilmSessionsListAdapter adapter;
    CalendarView calendarView;

    CalendarViewHolder(FilmSessionsListAdapter filmSessionsListAdapter, View v) {
        super(v);
        adapter = filmSessionsListAdapter;
        calendarView = ( (CalendarView) v.findViewById(R.id.calendar));
    }
}
