/*
 * Builds two stacked text lines in code, a bold total and a loyalty-points line, and fills them
 * from a booking. The constructor injects the currency formatter and loyalty settings before
 * building the views, and setBooking uses both of them. The points line is shown only when the
 * caller asks for it and the booking redeemed some points.
 */
package nz.co.garlerex.android.movie.abc.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Cinema;

/**
 * A booking's total, fees included, and the loyalty points it spends.
 */
public class BookingTotalView extends LinearLayout {
    private final TextView totalView;
    private final TextView pointsView;

    @Inject
    private CurrencyDisplayFormatting currencyDisplayFormatting;

    @Inject
    private LoyaltySettings loyaltySettings;

    public BookingTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before setBooking can be called: both injected fields are used there and stay
        // null without this call.
        Injection.getInjector().injectMembers(this);
        setOrientation(VERTICAL);
        totalView = new TextView(context);
        totalView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(totalView);
        pointsView = new TextView(context);
        addView(pointsView);
    }

    /**
     * @param showPoints whether to show the points spent, when any are
     */
    public void setBooking(Booking booking, boolean showPoints) {
        Cinema cinema = booking.getCinema();
        // A booking without a cinema still gets a total, because a null id is passed to the
        // formatter instead of reading the missing cinema.
        totalView.setText(getContext().getString(R.string.booking_total,
                currencyDisplayFormatting.formatCurrency(cinema == null ? null : cinema.getId(), booking.totalPurchaseValueCents)));
        // Both conditions must hold: with showPoints true but 0 points redeemed, the line stays
        // hidden.
        boolean pointsShown = showPoints && booking.loyaltyPointsRedeemed > 0;
        pointsView.setVisibility(pointsShown ? VISIBLE : GONE);
        // The text is set only when the line is shown, so a hidden line can keep an earlier
        // booking's text.
        if (pointsShown) {
            pointsView.setText(getContext().getString(R.string.booking_total_points,
                    loyaltySettings.getFormattedPoints(booking.loyaltyPointsRedeemed)));
        }
    }
}
