package nz.co.garlerex.android.movie.abc.comparators;

import com.google.common.collect.Ordering;

import java.util.Comparator;

import nz.co.garlerex.android.movie.abc.adapters.BookingListAdapterUtils.BookingListItem;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingListComponent;

public class ComparatorFactory implements IComparatorFactory {

    /**
     * Past purchases come newest first; bookings come soonest first.
     */
    public Comparator<BookingListItem> getBookingListItemComparator(final BookingListComponent.Section section) {
        return new Comparator<BookingListItem>() {
            @Override
            public int compare(BookingListItem first, BookingListItem second) {
                // A null date on either item throws.
                int byDate = first.getDate().compareTo(second.getDate());
                // Negating the result reverses the order for past purchases only.
                return section == BookingListComponent.Section.PAST_PURCHASES ? -byDate : byDate;
            }
        };
    }

    /**
     * Films by opening date, newest first (the one order there is); with titleTieBreak, films opening together go by
     * title. Films without an opening date come last.
     */
    public Comparator<Film> getFilmComparatorForFilmList(final FilmSortOrder sortOrder, final boolean titleTieBreak) {
        return new Comparator<Film>() {
            @Override
            public int compare(Film first, Film second) {
                // nullsLast is applied after reverse, so films without a date stay last instead of
                // moving to the front.
                int byDate = Ordering.natural().reverse().nullsLast().compare(first.getOpeningDate(), second.getOpeningDate());
                // Among tied films, missing titles go last. Without titleTieBreak a tie returns 0,
                // so a stable sort keeps the input order.
                return byDate == 0 && titleTieBreak ? Ordering.natural().nullsLast().compare(first.getTitle(), second.getTitle()) : byDate;
            }
        };
    }
}
