package nz.co.garlerex.android.movie.abc.appservice;

import java.util.List;

import nz.co.garlerex.android.movie.abc.adapters.BookingListAdapterUtils.BookingListItem;

/**
 * Works on the rows a booking list adapter shows.
 */
public interface IBookingTransformationService {

    /**
     * Moves each linked food and drink order to just after the tickets it was ordered for.
     */
    List<BookingListItem> rearrangeBookingsForLinkedConcessions(List<BookingListItem> items);
}
