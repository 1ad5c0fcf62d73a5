/*
 * Looks up the month name, points-earned and points-spent TextViews of a month header row once at
 * construction; the adapter fills them with the header title and the point totals formatted by
 * loyaltySettings.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import android.view.View;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;

import unnamed.VistaViewHolder;

class MonthHeaderViewHolder extends VistaViewHolder {
    TextView monthName;
    TextView pointsEarned;
    TextView pointsSpent;

    public MonthHeaderViewHolder(View view) {
        super(view);
        monthName = (TextView) view.findViewById(R.id.text_view_month_header_month);
        pointsEarned = (TextView) view.findViewById(R.id.text_view_month_header_points_earned);
        pointsSpent = (TextView) view.findViewById(R.id.text_view_month_header_points_spent);
    }
}
