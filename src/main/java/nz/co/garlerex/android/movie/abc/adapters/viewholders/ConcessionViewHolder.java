/*
 * Shows one food and drink booking in the booking list and opens its booking detail on tap. create
 * inflates the row layout. The private constructor fills the injected formatting and navigation
 * fields before finding the three text views. bind then fills the views from a
 * BookingListConcessionsItem and sets the click handler.
 */
package nz.co.garlerex.android.movie.abc.adapters.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.adapters.BookingListAdapterUtils.BookingListConcessionsItem;
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.application.INavigationController;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.models.Cinema;

import unnamed.VistaViewHolder;

/**
 * A food and drink order in the booking list: its items, cinema and day, and price; tapping it
 * opens the order.
 */
public class ConcessionViewHolder extends VistaViewHolder {
    private final TextView title;
    private final TextView details;
    private final TextView price;

    @Inject
    private INavigationController navigationController;

    @Inject
    private CurrencyDisplayFormatting currencyDisplayFormatting;

    @Inject
    private IDateFormatProvider dateFormatProvider;

    private ConcessionViewHolder(View view) {
        super(view);
        // Runs before any bind can, and bind relies on all three injected fields.
        Injection.getInjector().injectMembers(this);
        title = (TextView) view.findViewById(R.id.text_view_concession_title);
        details = (TextView) view.findViewById(R.id.text_view_concession_details);
        price = (TextView) view.findViewById(R.id.text_view_concession_price);
    }

    public static ConcessionViewHolder create(ViewGroup parent) {
        return new ConcessionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_booking_list_concession, parent, false));
    }

    public void bind(final BookingListConcessionsItem item) {
        Cinema cinema = item.getCinema();
        String day = dateFormatProvider.EEEE_d_MMMM(item.getDate());
        title.setText(item.getTitle());
        // Without a cinema only the day is shown; with one, the cinema's name and the day are
        // joined by a comma and a space.
        details.setText(cinema == null ? day : cinema.getName() + ", " + day);
        // A missing cinema passes a null cinema id to the currency formatting.
        price.setText(currencyDisplayFormatting.formatCurrency(cinema == null ? null : cinema.getId(), item.getAmountCents()));
        // Each bind replaces the previous listener, so a recycled row opens the booking it now
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationController.navigateToBookingDetail(item.getBooking().vistaBookingId, item.getImagePath());
            }
        });
    }
}
