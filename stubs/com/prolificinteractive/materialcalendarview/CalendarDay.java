// Stand-in for MaterialCalendarView's CalendarDay: one day of the calendar (month counted from 0).
package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;

public final class CalendarDay {
    private final int mYear;
    private final int mMonth;
    private final int mDay;

    private CalendarDay(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    /**
     * A null calendar throws a NullPointerException in this stub, unlike the library's
     * CalendarDay.from, which gives null for it.
     */
    public static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay today() {
        return from(Calendar.getInstance());
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    /** A new Calendar at the start of this day in the default time zone. */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth, mDay);
        return calendar;
    }

    public boolean isBefore(CalendarDay other) {
        return mYear != other.mYear ? mYear < other.mYear : mMonth != other.mMonth ? mMonth < other.mMonth : mDay < other.mDay;
    }

    public boolean isAfter(CalendarDay other) {
        return other.isBefore(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).mYear == mYear && ((CalendarDay) o).mMonth == mMonth
                && ((CalendarDay) o).mDay == mDay;
    }

    @Override
    public int hashCode() {
        return (mYear * 12 + mMonth) * 32 + mDay;
    }
}
