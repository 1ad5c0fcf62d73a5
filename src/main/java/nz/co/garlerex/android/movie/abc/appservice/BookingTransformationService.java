/*
 * Reorders a booking list so that each linked concessions row sits directly under the tickets row
 * whose booking id it names, after any linked rows already placed there. A linked row with no
 * matching tickets row keeps its position. The input list is copied, but each moved row is also
 * appended to its tickets item's own linked list.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.adapters.BookingListAdapterUtils.BookingListItem;
import nz.co.garlerex.android.movie.abc.adapters.BookingListAdapterUtils.BookingListLinkedConcessionsItem;
import nz.co.garlerex.android.movie.abc.adapters.BookingListAdapterUtils.BookingListTicketsItem;

/**
 * A linked order whose tickets are in the list is also attached to the tickets row; one whose
 * tickets are not keeps its place.
 */
public class BookingTransformationService implements IBookingTransformationService {

    @Override
    public List<BookingListItem> rearrangeBookingsForLinkedConcessions(List<BookingListItem> items) {
        List<BookingListItem> result = new ArrayList<>(items);
        for (BookingListItem item : items) {
            if (item instanceof BookingListLinkedConcessionsItem) {
                BookingListLinkedConcessionsItem linked = (BookingListLinkedConcessionsItem) item;
                BookingListTicketsItem tickets = findTickets(result, linked.getBooking().LinkedBookingId);
                if (tickets != null) {
                    result.remove(linked);
                    // The index is taken after the removal. With [T, C, L] and L linked to T,
                    // removing L leaves [T, C], so L goes to 0 + 1 + 0 = 1, giving [T, L, C]; a
                    // second row linked to T would then land at 2.
                    result.add(result.indexOf(tickets) + 1 + tickets.getLinkedConcessionsItemList().size(), linked);
                    tickets.getLinkedConcessionsItemList().add(linked);
                }
            }
        }
        return result;
    }

    private BookingListTicketsItem findTickets(List<BookingListItem> items, String bookingId) {
        for (BookingListItem item : items) {
            if (item instanceof BookingListTicketsItem
                    && ((BookingListTicketsItem) item).getBooking().vistaBookingId.equals(bookingId)) {
                return (BookingListTicketsItem) item;
            }
        }
        return null;
    }
}
