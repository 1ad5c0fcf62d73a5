package nz.co.garlerex.android.movie.abc.adapters;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.appservice.IBookingCollectionService;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.BookingConcession;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.service.cdn.ICdnUrlFactory;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingListComponent.Section;

import org.joda.time.DateTime;

/**
 * The rows of the booking list: one per booking by its kind, linked concession fillers and month
 * headers.
 */
public final class BookingListAdapterUtils {

    /**
     * Holds only the row types and is never instantiated.
     */
    private BookingListAdapterUtils() {
    }

    public enum BookingListItemType {
        Tickets, Concessions, LinkedConcessions, LinkedConcessionsFiller, MonthHeader
    }

    public abstract static class BookingListItem {

        public abstract BookingListItemType getItemType();

        /**
         * The day the row is sorted and grouped by.
         */
        public abstract DateTime getDate();
    }

    /**
     * A row for one booking; it counts as past once its showtime has gone by or its food and drink
     * has been collected.
     */
    public abstract static class BookingItem extends BookingListItem {
        private final Booking booking;
        private final IBookingCollectionService bookingCollectionService;

        BookingItem(Booking booking, IBookingCollectionService bookingCollectionService) {
            this.booking = booking;
            this.bookingCollectionService = bookingCollectionService;
        }

        public Booking getBooking() {
            return booking;
        }

        public Cinema getCinema() {
            return booking.getCinema();
        }

        public int getAmountCents() {
            return booking.totalPurchaseValueCents;
        }

        /**
         * The session's showtime, else the showtime the food is delivered for, else when the
         * booking was made.
         */
        @Override
        public DateTime getDate() {
            Session session = booking.getSession(null);
            if (session != null && session.getShowtime() != null) {
                return session.getShowtime();
            }
            return booking.deliveryInfo != null && booking.deliveryInfo.showtime != null
                    ? booking.deliveryInfo.showtime : booking.creationTime;
        }

        public boolean showInSection(Section section) {
            // Collected food counts as past even before the showtime: a booking collected today
            // for tomorrow's session shows under past purchases. BOTH shows every booking.
            boolean past = bookingCollectionService.getCollectedDate(booking) != null || getDate().isBeforeNow();
            return section == Section.BOTH || past == (section == Section.PAST_PURCHASES);
        }

        /**
         * The landscape image of the booking's film, or of its cinema when it has no film.
         */
        public String getImagePath() {
            // The injector is read on every call rather than held, so the application's injector
            // must already be set.
            ICdnUrlFactory cdnUrlFactory = Injection.getInjector().getInstance(ICdnUrlFactory.class);
            Session session = booking.getSession(null);
            if (session != null && session.getFilmId() != null) {
                return cdnUrlFactory.createUrlForLandscapeFilmImage(session.getFilmId()).toString();
            }
            Cinema cinema = getCinema();
            // Null when the booking has neither a film nor a cinema.
            return cinema == null ? null : cdnUrlFactory.createUrlForLandscapeCinemaImage(cinema.getId()).toString();
        }

        /**
         * The items ordered, e.g. "Popcorn, Cola".
         */
        public String getTitle() {
            List<String> descriptions = new ArrayList<>();
            // An empty concessions list gives an empty title.
            for (BookingConcession concession : booking.concessions) {
                descriptions.add(concession.description);
            }
            return TextUtils.join(", ", descriptions);
        }
    }

    /**
     * A booking with tickets, followed in the list by the food and drink orders linked to it.
     */
    public static class BookingListTicketsItem extends BookingItem {
        /**
         * Filled by the code that builds the list. getLinkedConcessionsItemList hands out this
         * list itself, not a copy.
         */
        private final List<BookingListLinkedConcessionsItem> linkedConcessionsItemList = new ArrayList<>();

        public BookingListTicketsItem(Booking booking, IBookingCollectionService bookingCollectionService) {
            super(booking, bookingCollectionService);
        }

        @Override
        public BookingListItemType getItemType() {
            return BookingListItemType.Tickets;
        }

        /**
         * The film's title, or null when the film is not known.
         */
        @Override
        public String getTitle() {
            Session session = getBooking().getSession(null);
            // The booking must have a session here; only the film may be missing.
            return session.getFilm() == null ? null : session.getFilm().getTitle();
        }

        public List<BookingListLinkedConcessionsItem> getLinkedConcessionsItemList() {
            return linkedConcessionsItemList;
        }
    }

    /**
     * A food and drink order of its own.
     */
    public static class BookingListConcessionsItem extends BookingItem {

        public BookingListConcessionsItem(Booking booking, IBookingCollectionService bookingCollectionService) {
            super(booking, bookingCollectionService);
        }

        @Override
        public BookingListItemType getItemType() {
            return BookingListItemType.Concessions;
        }
    }

    /**
     * A food and drink order made for another booking's session.
     */
    public static class BookingListLinkedConcessionsItem extends BookingItem {

        public BookingListLinkedConcessionsItem(Booking booking, IBookingCollectionService bookingCollectionService) {
            super(booking, bookingCollectionService);
        }

        @Override
        public BookingListItemType getItemType() {
            return BookingListItemType.LinkedConcessions;
        }
    }

    /**
     * A row among linked concession rows that leads to the tickets they were ordered for.
     */
    public static class BookingListLinkedConcessionFiller extends BookingListItem {
        private final List<BookingListItem> rows;
        private final String title;

        /**
         * @param rows the list this row is shown in, indexed as the adapter positions
         */
        public BookingListLinkedConcessionFiller(List<BookingListItem> rows, String title) {
            // rows is kept by reference, so the filler follows later changes to the list.
            this.rows = rows;
            this.title = title;
        }

        @Override
        public BookingListItemType getItemType() {
            return BookingListItemType.LinkedConcessionsFiller;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The nearest tickets row at or above position.
         */
        public BookingListTicketsItem getBooking(int position) {
            // A tickets row must sit at or above position, because the walk upward has no lower
            // bound. For example, rows [Tickets, Linked, Filler] with position 2 stop at 0.
            while (!(rows.get(position) instanceof BookingListTicketsItem)) {
                position--;
            }
            return (BookingListTicketsItem) rows.get(position);
        }

        @Override
        public DateTime getDate() {
            // This only works while the filler is in rows. It takes the date of the tickets row it
            // leads to, so it sorts and groups with that booking.
            return getBooking(rows.indexOf(this)).getDate();
        }
    }

    /**
     * Heads the rows of one month and totals the loyalty points earned and spent in them.
     */
    public static class BookingListMonthHeaderItem extends BookingListItem {
        /**
         * Both totals start at 0 and are left for the code that builds the list to add up.
         */
        public double pointsEarned;
        public double pointsSpent;
        private final DateTime date;

        public BookingListMonthHeaderItem(DateTime date) {
            this.date = date;
        }

        @Override
        public BookingListItemType getItemType() {
            return BookingListItemType.MonthHeader;
        }

        @Override
        public DateTime getDate() {
            return date;
        }

        /**
         * e.g. "March 2024".
         */
        public String getTitle() {
            // The month name follows the default locale.
            return date.toString("MMMM yyyy");
        }
    }
}
