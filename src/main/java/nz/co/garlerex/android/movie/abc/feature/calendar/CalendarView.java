package nz.co.garlerex.android.movie.abc.feature.calendar;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.sessions.SessionsCalendarViewModel;

import org.joda.time.DateTime;

/**
 * A session list's day button: shows the selected day, with the note of a move to a later day
 * under it, and opens a date picker from today on.
 */
public class CalendarView extends TextView implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private SessionsCalendarViewModel viewModel;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Shows the model's current state; lists rebind this row whenever their day changes.
     */
    public void setViewModel(SessionsCalendarViewModel viewModel) {
        this.viewModel = viewModel;
        // The injector must already be set when rows bind, as the formatter is fetched on every
        // bind.
        String day = Injection.getInjector().getInstance(IDateFormatProvider.class).EEEE_d_MMMM(viewModel.getDay());
        String message = viewModel.message.get();
        // With a message the button shows two lines: the day, then the note.
        setText(message == null ? day : day + "\n" + message);
    }

    @Override
    public void onClick(View v) {
        DateTime day = viewModel.getDay();
        // The picker counts months 0 to 11 and Joda 1 to 12, so March is 3 in Joda and 2 here.
        DatePickerDialog dialog = new DatePickerDialog(getContext(), this, day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        // Today's business day is the earliest pickable date, so past days cannot be chosen.
        dialog.getDatePicker().setMinDate(viewModel.asBusinessDay(DateTime.now()).getMillis());
        dialog.show();
    }

    /**
     * Midday of the picked date always falls in that business day.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Adds the 1 back: picker month 2 becomes Joda month 3, March.
        viewModel.selectDate(new DateTime(year, month + 1, dayOfMonth, 12, 0));
    }
}
