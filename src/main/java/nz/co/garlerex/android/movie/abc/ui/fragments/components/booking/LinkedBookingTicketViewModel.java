/*
 * Builds a card's text and image from a booking's first session, once, in the constructor. A tap
 * opens that booking's detail screen along with the same image URL.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking;

import android.content.Context;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.feature.application.INavigationController;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.service.cdn.ICdnUrlFactory;

/**
 * The tickets booking a food and drink order was made for: its film, session time and film image.
 */
public class LinkedBookingTicketViewModel extends LinkedBookingViewModel {
    private final Booking booking;
    private final INavigationController navigationController;
    private final String title;
    private final String subtitle;

    public LinkedBookingTicketViewModel(Context context, Booking booking, IDateFormatProvider dateFormatProvider,
                                        ICdnUrlFactory cdnUrlFactory, INavigationController navigationController,
                                        BookingService bookingService) {
        this.booking = booking;
        this.navigationController = navigationController;
        // The booking must have a session, or this line throws. When the film is missing, the
        // title falls back to the cinema name, which then must exist.
        Session session = booking.getSession(null);
        title = session.getFilm() == null ? booking.getCinema().getName() : session.getFilm().getTitle();
        subtitle = context.getString(R.string.linked_booking_session_time,
                dateFormatProvider.EEEE_d_MMMM(session.getShowtime()), dateFormatProvider.shortTime(session.getShowtime()));
        // Stored in the inherited observable field so bound views see it, and read back in
        // onClicked.
        imageUrl.set(cdnUrlFactory.createUrlForFilmImage(session.getFilmId()).toString());
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void onClicked() {
        // Passes the card's current image URL along with the booking id.
        navigationController.navigateToBookingDetail(booking.vistaBookingId, imageUrl.get());
    }
}
