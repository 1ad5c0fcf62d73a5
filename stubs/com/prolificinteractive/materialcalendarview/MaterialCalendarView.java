// Stand-in for MaterialCalendarView: a month grid with previous/next arrows in which one day
// between the minimum and maximum dates can be picked.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MaterialCalendarView extends LinearLayout {
    private static final int WEEK_ROWS = 6;

    private CalendarDay mSelectedDate;
    private CalendarDay mMinimumDate;
    private CalendarDay mMaximumDate;
    /** First day of the month shown. */
    private Calendar mMonth;
    private boolean mDynamicHeight;
    private OnDateSelectedListener mListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    /**
     * Only the plain view attributes in attrs take effect in this stub, while the library's view
     * also reads its own styling attributes from them.
     */
    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        showMonthOf(CalendarDay.today());
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    public CalendarDay getSelectedDate() {
        return mSelectedDate;
    }

    /** Selects day (null clears the selection) and shows its month, without telling the listener. */
    public void setSelectedDate(CalendarDay day) {
        mSelectedDate = day;
        showMonthOf(day != null ? day : CalendarDay.today());
    }

    public void setMinimumDate(CalendarDay day) {
        mMinimumDate = day;
        render();
    }

    public void setMaximumDate(CalendarDay day) {
        mMaximumDate = day;
        render();
    }

    /** When enabled, only the weeks the shown month spans take room; otherwise always six rows. */
    public void setDynamicHeightEnabled(boolean enabled) {
        mDynamicHeight = enabled;
        render();
    }

    private void showMonthOf(CalendarDay day) {
        mMonth = day.getCalendar();
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        render();
    }

    private void render() {
        removeAllViews();
        LinearLayout header = addRow();
        addTile(header, "<", true).setOnClickListener(new MonthStep(-1));
        addTile(header, new SimpleDateFormat("MMMM yyyy").format(mMonth.getTime()), false);
        addTile(header, ">", true).setOnClickListener(new MonthStep(1));

        Calendar cursor = (Calendar) mMonth.clone();
        int leading = (cursor.get(Calendar.DAY_OF_WEEK) - cursor.getFirstDayOfWeek() + 7) % 7;
        int days = cursor.getActualMaximum(Calendar.DAY_OF_MONTH);
        int rows = mDynamicHeight ? (leading + days + 6) / 7 : WEEK_ROWS;
        cursor.add(Calendar.DAY_OF_MONTH, -leading);
        for (int week = 0; week < rows; week++) {
            LinearLayout row = addRow();
            for (int i = 0; i < 7; i++, cursor.add(Calendar.DAY_OF_MONTH, 1)) {
                final CalendarDay day = CalendarDay.from(cursor);
                boolean inMonth = cursor.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH);
                TextView tile = addTile(row, inMonth ? String.valueOf(day.getDay()) : "", inMonth && isInRange(day));
                if (day.equals(mSelectedDate)) {
                    tile.setSelected(true);
                    tile.setBackgroundColor(Color.LTGRAY);
                }
                if (tile.isEnabled()) {
                    tile.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectedDate = day;
                            render();
                            if (mListener != null) {
                                mListener.onDateSelected(MaterialCalendarView.this, day, true);
                            }
                        }
                    });
                }
            }
        }
    }

    private boolean isInRange(CalendarDay day) {
        return (mMinimumDate == null || !day.isBefore(mMinimumDate)) && (mMaximumDate == null || !day.isAfter(mMaximumDate));
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView addTile(LinearLayout row, String text, boolean enabled) {
        TextView tile = new TextView(getContext());
        tile.setText(text);
        tile.setGravity(Gravity.CENTER);
        tile.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
        tile.setEnabled(enabled);
        row.addView(tile, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tile;
    }

    /** Moves the shown month by delta months. */
    private class MonthStep implements OnClickListener {
        private final int mDelta;

        MonthStep(int delta) {
            mDelta = delta;
        }

        @Override
        public void onClick(View v) {
            // The shown month steps past the minimum and maximum dates in this stub, while the
            // library's view disables an arrow once that edge is reached.
            mMonth.add(Calendar.MONTH, mDelta);
            render();
        }
    }
}
