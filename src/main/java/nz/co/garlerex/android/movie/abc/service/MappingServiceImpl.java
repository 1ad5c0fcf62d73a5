/*
 * Converts mobile API models for films, sessions, bookings and cinemas into the app's own models.
 * mapBooking is the main path: it copies the booking's flat fields, then adds delivery info, a
 * built booking id when none came back, the loyalty service's current member as customer, each
 * session with its tickets and seats, concessions, and a linked booking id. Cinemas and films
 * given by id are resolved through the injected cinema and film services; a booking film the film
 * service cannot return is built from the booking's film summary and handed back to it with
 * cacheFilm. Both cinema mappers share a final step that nulls coordinates equal to zero.
 */
package nz.co.garlerex.android.movie.abc.service;

import java.util.ArrayList;

import nz.co.garlerex.android.movie.abc.Mapper;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.appservice.FilmService;
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.BookingDeliveryInfo;
import nz.co.garlerex.android.movie.abc.models.BookingSource;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.Customer;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Seat;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.models.Ticket;
import nz.co.garlerex.android.movie.mobileApi.models.BookingConcession;
import nz.co.garlerex.android.movie.mobileApi.models.BookingFilm;
import nz.co.garlerex.android.movie.mobileApi.models.BookingSeat;
import nz.co.garlerex.android.movie.mobileApi.models.BookingSession;
import nz.co.garlerex.android.movie.mobileApi.models.BookingTicket;
import nz.co.garlerex.android.movie.mobileApi.models.CinemaAttributeLink;
import nz.co.garlerex.android.movie.mobileApi.models.LikeStatistics;
import nz.co.garlerex.android.movie.mobileApi.models.MobileCinema;
import nz.co.garlerex.android.movie.mobileApi.models.RatingStatistics;

import unnamed.CollectedStatus;
import com.google.inject.Inject;
import unnamed.LoyaltyMember;
import unnamed.StringUtils;
import unnamed.VistaCinema;

public class MappingServiceImpl implements MappingService {

    /**
     * Marks ids assembled here from other fields rather than read as ids from the mobile data; it
     * prefixes built booking ids, session ids and ticket type codes.
     */
    public static final String SURROGATE_ID_PREFIX = "surrogate:";

    private final CinemaService cinemaService;
    private final FilmService filmService;
    private final LoyaltyService loyaltyService;

    /**
     * Guice supplies the three services, which are used for cinema and film lookups by id, for
     * caching fallback films, and for reading the current loyalty member.
     */
    @Inject
    public MappingServiceImpl(CinemaService cinemaService, FilmService filmService, LoyaltyService loyaltyService) {
        this.cinemaService = cinemaService;
        this.filmService = filmService;
        this.loyaltyService = loyaltyService;
    }

    /**
     * Copies scalar fields one-to-one; rating and like statistics become null when the source has
     * none, while attribute links always become an array, empty when the source has none.
     */
    @Override
    public Film mapFilm(nz.co.garlerex.android.movie.mobileApi.models.Film mobileFilm) {
        if (mobileFilm == null) return null;

        Film film = new Film();
        film.setId(mobileFilm.getId());
        film.setHoCode(mobileFilm.getHoCode());
        film.setHopk(mobileFilm.getHopk());
        film.setTitle(mobileFilm.getTitle());
        film.setRating(mobileFilm.getRating());
        film.setRunTime(mobileFilm.getRunTime());
        film.setOpeningDate(mobileFilm.getOpeningDate());
        film.setAdvanceBookingDate(mobileFilm.getAdvanceBookingDate());
        film.setGenreName(mobileFilm.getGenreName());
        film.setCustomerRating(mapRatingStatistics(mobileFilm.getCustomerRating()));
        film.setDirectors(mobileFilm.getDirectors());
        film.setActors(mobileFilm.getActors());
        film.setSynopsis(mobileFilm.getSynopsis());
        film.setTrailerUrl(mobileFilm.getTrailerUrl());
        film.setCustomerTrailerRating(mapLikeStatistics(mobileFilm.getCustomerTrailerRating()));
        film.setTwitterTag(mobileFilm.getTwitterTag());
        film.setCinemaIds(mobileFilm.getCinemaIds());
        film.setWebsiteUrl(mobileFilm.getWebsiteUrl());
        film.setDisplaySequence(mobileFilm.getDisplaySequence());
        film.setCinemaAttributeLinks(mapCinemaAttributeLinks(mobileFilm.getCinemaAttributeLinks()));

        return film;
    }

    @Override
    public Session mapSession(nz.co.garlerex.android.movie.mobileApi.models.Session mobileSession) {
        if (mobileSession == null) return null;

        Session session = new Session();
        session.setAllowChildAdmits(mobileSession.getAllowChildAdmits());
        // Ticket sales are always enabled here, whatever the mobile session holds.
        session.setAllowTicketSales(true);
        session.setAttributeShortNames(mobileSession.getAttributeShortNames());
        // Cinema and film are resolved through the services, and whatever they return for an
        // unknown id is stored as is.
        session.setCinema(cinemaService.getCinemaForId(mobileSession.getCinemaId()));
        session.setFilm(filmService.getFilmForId(mobileSession.getFilmId()));
        // The ID joins cinema and session ids with a dash, so cinema "12" and session "3456" give
        // "12-3456", while setSessionId below keeps the bare session id.
        session.setID(mobileSession.getCinemaId() + "-" + mobileSession.getSessionId());
        session.setIsAllocatedSeating(mobileSession.getIsAllocatedSeating());
        session.setHasDeliverableArea(mobileSession.getHasDeliverableArea());
        session.setScreenName(mobileSession.getScreenName());
        // A null screen number is stored as 0.
        session.setScreenNumber(mobileSession.getScreenNumber() != null ? mobileSession.getScreenNumber() : 0);
        session.setSessionId(mobileSession.getSessionId());
        session.setShowtime(mobileSession.getShowtime());
        session.setEndTime(mobileSession.getEndTime());
        session.setDeliveryEndTime(mobileSession.getDeliveryEndTime());
        session.setTrailerDuration(mobileSession.getTrailerDuration());
        return session;
    }

    @Override
    public Booking mapBooking(nz.co.garlerex.android.movie.mobileApi.models.Booking mobileBooking) {
        if (mobileBooking == null) return null;

        // Runs first because it also resolves booking.cinema, which each mapped session below
        // reuses.
        Booking booking = mapBookingInfo(mobileBooking);

        // add delivery info if any
        if (mobileBooking.getDeliveryInfo() != null) {
            booking.deliveryInfo = mapDeliveryInfo(mobileBooking.getDeliveryInfo());
        }

        // without a booking id, build a surrogate one from the transaction number and cinema
        if (StringUtils.isEmpty(booking.vistaBookingId)) {
            // Gives e.g. "surrogate:789@12" for transaction number 789 at cinema "12"; a booking
            // id that is null or empty is replaced.
            booking.vistaBookingId = SURROGATE_ID_PREFIX + String.format("%d@%s", booking.vistaTransNumber, mobileBooking.getCinemaId());
        }

        // add loyalty ID
        LoyaltyMember member = loyaltyService.getLoyaltyMember();
        if (member != null) {
            booking.loyaltyMemberId = member.MemberId;
            booking.customer = mapCustomer(member);
        }

        // add sessions with their tickets and seats
        if (mobileBooking.getSessions() != null) {
            // The sessions list is only created when the mobile booking has sessions; otherwise
            // booking.sessions keeps whatever default Booking gives it.
            booking.sessions = new ArrayList<>();
            for (BookingSession bookingMobileSession : mobileBooking.getSessions()) {
                // Each session receives the booking's already resolved cinema, so no extra cinema
                // lookup happens per session.
                Session currentSession = mapBookingSession(mobileBooking, booking.cinema, bookingMobileSession);
                booking.sessions.add(currentSession);
                if (bookingMobileSession.getTickets() != null) {
                    // Tickets and seats are mapped in the mobile order and attached to the session
                    // just added, so each session's lists hold only its own entries.
                    currentSession.setTickets(new ArrayList<>());
                    for (BookingTicket bookingMobileTicket : bookingMobileSession.getTickets()) {
                        Ticket bookingTicket = mapTicket(bookingMobileTicket);
                        currentSession.getTickets().add(bookingTicket);
                    }
                }
                if (bookingMobileSession.getSeats() != null) {
                    currentSession.setSeats(new ArrayList<>());
                    for (BookingSeat bookingSeat : bookingMobileSession.getSeats()) {
                        // The seat label concatenates row and number, e.g. row "F" and number 7
                        // give "F7"; the second constructor argument is passed as null.
                        Seat seat = new Seat(String.format("%s%s", bookingSeat.getRow(), bookingSeat.getNumber()), null, bookingSeat.getRow(), bookingSeat.getNumber(), bookingSeat.getIsDeliverable());
                        currentSession.getSeats().add(seat);
                    }
                }
            }
        }

        // add concessions, if any
        if (mobileBooking.getConcessions() != null) {
            // Concessions belong to the booking as a whole, not to any one session.
            booking.concessions = new ArrayList<>();
            for (BookingConcession concession : mobileBooking.getConcessions()) {
                booking.concessions.add(mapBookingConcession(concession));
            }
        }

        // The linked booking id is copied only when present, so a null never overwrites Booking's
        // own default.
        if (mobileBooking.getLinkedBookingId() != null) {
            booking.LinkedBookingId = mobileBooking.getLinkedBookingId();
        }

        return booking;
    }

    /**
     * The mobile booking id fills both barcode and vistaBookingId, and the source is always set to
     * the MobileApi value; mapBooking may later replace an empty vistaBookingId.
     */
    private Booking mapBookingInfo(nz.co.garlerex.android.movie.mobileApi.models.Booking mobileBooking) {
        Booking booking = new Booking();
        booking.barcode = mobileBooking.getBookingId();
        booking.bookingFeeCents = mobileBooking.getBookingFeeInCents();
        booking.bookingSource = BookingSource.MobileApi.getValue();
        booking.cinema = cinemaService.getCinemaForId(mobileBooking.getCinemaId());
        booking.creationTime = mobileBooking.getCreatedDate();
        booking.collectedDate = mobileBooking.getCollectedDate();
        booking.loyaltyPointsBalance = mobileBooking.getLoyaltyPointsBalance();
        booking.loyaltyPointsEarned = mobileBooking.getLoyaltyPointsEarned();
        booking.loyaltyPointsRedeemed = mobileBooking.getLoyaltyPointsRedeemed();
        booking.totalPurchaseValueCents = mobileBooking.getTotalPurchaseValueInCents();
        booking.vistaBookingId = mobileBooking.getBookingId();
        booking.vistaTransNumber = mobileBooking.getVistaTransactionId();
        booking.orderComment = mobileBooking.getUserComment();

        return booking;
    }

    /**
     * Collected status always starts as Undetermined rather than being read from the mobile
     * concession; the remaining fields are copied directly.
     */
    private nz.co.garlerex.android.movie.abc.models.BookingConcession mapBookingConcession(BookingConcession mobileBookingConcession) {
        nz.co.garlerex.android.movie.abc.models.BookingConcession bookingConcession = new nz.co.garlerex.android.movie.abc.models.BookingConcession();
        bookingConcession.collectedStatus = CollectedStatus.Undetermined;
        bookingConcession.description = mobileBookingConcession.getDescription();
        bookingConcession.priceInCents = mobileBookingConcession.getPriceInCents();
        bookingConcession.quantityBooked = mobileBookingConcession.getQuantity();
        bookingConcession.comment = mobileBookingConcession.getUserComment();
        bookingConcession.deliveryOption = mobileBookingConcession.getDeliveryOption();

        return bookingConcession;
    }

    /**
     * Both ids are built from the film id and the showtime formatted as "yyyy-MM-dd HH:mm", with
     * ID also leading with the cinema id; the booking film and showtime must therefore be
     * non-null, or formatting throws.
     */
    private Session mapBookingSession(nz.co.garlerex.android.movie.mobileApi.models.Booking mobileBooking, Cinema cinema, BookingSession bookingMobileSession) {
        Session currentSession = new Session();
        currentSession.setCinema(cinema);
        currentSession.setCinemaId(mobileBooking.getCinemaId());
        currentSession.setID(String.format(SURROGATE_ID_PREFIX + "%s-%s-%s", mobileBooking.getCinemaId(), bookingMobileSession.getFilm().getFilmId(), bookingMobileSession.getShowtime().toString("yyyy-MM-dd HH:mm")));
        currentSession.setSessionId(String.format(SURROGATE_ID_PREFIX + "%s-%s", bookingMobileSession.getFilm().getFilmId(), bookingMobileSession.getShowtime().toString("yyyy-MM-dd HH:mm")));
        currentSession.setShowtime(bookingMobileSession.getShowtime());
        currentSession.setScreenName(bookingMobileSession.getScreenName());
        // The film service is tried first; only when it returns null is a film built from the
        // booking's film summary.
        currentSession.setFilm(filmService.getFilmForId(bookingMobileSession.getFilm().getFilmId()));
        if (currentSession.getFilm() == null) {
            // The fallback film carries only id, codes, title, rating and run time, and caching it
            // lets later lookups for the same film id through the film service find it.
            Film film = mapBookingFilm(bookingMobileSession.getFilm());
            currentSession.setFilm(film);
            filmService.cacheFilm(film);
        }
        // The film id is taken from the booking's film summary whichever film object was attached
        // above.
        currentSession.setFilmId(bookingMobileSession.getFilm().getFilmId());
        currentSession.setEndTime(bookingMobileSession.getEndTime());
        currentSession.setDeliveryEndTime(bookingMobileSession.getDeliveryEndTime());
        currentSession.setIsAllocatedSeating(bookingMobileSession.getIsAllocatedSeating());
        // The mobile field for deliverable seats feeds the session's deliverable area flag.
        currentSession.setHasDeliverableArea(bookingMobileSession.getHasDeliverableSeats());

        return currentSession;
    }

    private Film mapBookingFilm(BookingFilm mobileFilm) {
        Film film = new Film();
        film.setId(mobileFilm.getFilmId());
        film.setHoCode(mobileFilm.getFilmHoCode());
        film.setHopk(mobileFilm.getFilmHopk());
        film.setTitle(mobileFilm.getTitle());
        film.setRating(mobileFilm.getRating());
        film.setRunTime(mobileFilm.getRunTime());
        return film;
    }

    private Ticket mapTicket(BookingTicket ticket) {
        Ticket bookingTicket = new Ticket();
        bookingTicket.description = ticket.getDescription();
        // The code joins description and price, e.g. "Adult" at 1550 cents gives
        // "surrogate:Adult-1550", so tickets with the same description and price share one code.
        bookingTicket.ticketTypeCode = String.format("%s%s-%d", SURROGATE_ID_PREFIX, ticket.getDescription(), ticket.getPriceInCents());
        bookingTicket.priceInCents = ticket.getPriceInCents();
        bookingTicket.loyaltyPointsCost = ticket.getLoyaltyPointsCost();
        // The mobile quantity becomes the ticket count, so one Ticket can stand for several
        // admissions.
        bookingTicket.ticketCount = ticket.getQuantity();
        return bookingTicket;
    }

    /**
     * Copies the member's names, email and mobile phone, which becomes the customer's phone.
     */
    private Customer mapCustomer(LoyaltyMember member) {
        Customer c = new Customer();
        c.firstName = member.FirstName;
        c.lastName = member.LastName;
        c.email = member.Email;
        c.phone = member.MobilePhone;
        return c;
    }

    /**
     * Copies seat location and screening details field by field, with no lookups.
     */
    private BookingDeliveryInfo mapDeliveryInfo(nz.co.garlerex.android.movie.mobileApi.models.BookingDeliveryInfo deliveryInfo) {
        BookingDeliveryInfo bookingDeliveryInfo = new BookingDeliveryInfo();
        bookingDeliveryInfo.filmTitle = deliveryInfo.getFilmTitle();
        bookingDeliveryInfo.showtime = deliveryInfo.getShowtime();
        bookingDeliveryInfo.screen = deliveryInfo.getScreen();
        bookingDeliveryInfo.area = deliveryInfo.getArea();
        bookingDeliveryInfo.row = deliveryInfo.getRow();
        bookingDeliveryInfo.seatNumber = deliveryInfo.getSeatNumber();
        return bookingDeliveryInfo;
    }

    @Override
    public Cinema mapCinema(MobileCinema mobileCinema) {
        Cinema cinema = Mapper.INSTANCE.map(mobileCinema, Cinema.class);
        return handleLatLong(cinema);
    }

    @Override
    public Cinema mapCinema(VistaCinema vistaCinema) {
        // Same as the mobile overload, but the source is a VistaCinema.
        Cinema cinema = Mapper.INSTANCE.map(vistaCinema, Cinema.class);
        return handleLatLong(cinema);
    }

    /**
     * Clears the latitude and the longitude where they are exactly 0, so that
     * such values are disregarded.
     */
    private Cinema handleLatLong(Cinema cinema) {
        if (cinema.getLatitude() != null) {
            // The check is exact: 0.0001 is kept, while -0.0 compares equal to 0.0 and is cleared
            // as well.
            if (cinema.getLatitude() == 0.0) {
                cinema.setLatitude(null);
            }
        }
        if (cinema.getLongitude() != null) {
            // Each coordinate is checked on its own, so a cinema may keep its latitude and lose
            // its longitude.
            if (cinema.getLongitude() == 0.0) {
                cinema.setLongitude(null);
            }
        }
        return cinema;
    }

    /**
     * Returns null for null input, so a film without ratings keeps a null customer rating.
     */
    private Film.RatingStatistics mapRatingStatistics(RatingStatistics ratingStatistics) {
        if (ratingStatistics == null) return null;

        Film.RatingStatistics statistic = new Film.RatingStatistics();
        statistic.setCount(ratingStatistics.getCount());
        statistic.setValue(ratingStatistics.getValue());

        return statistic;
    }

    /**
     * Returns null for null input, so a film without trailer statistics keeps a null trailer
     * rating.
     */
    private Film.LikeStatistics mapLikeStatistics(LikeStatistics likeStatistics) {
        if (likeStatistics == null) return null;

        Film.LikeStatistics statistic = new Film.LikeStatistics();
        statistic.setLikes(likeStatistics.getLikes());
        statistic.setViews(likeStatistics.getViews());

        return statistic;
    }

    /**
     * Null or empty input yields an empty array, never null.
     */
    private Film.CinemaAttributeLink[] mapCinemaAttributeLinks(CinemaAttributeLink[] cinemaAttributeLinks) {
    	ArrayList<Film.CinemaAttributeLink> attributeLinks = new ArrayList<Film.CinemaAttributeLink>();
        if (cinemaAttributeLinks != null && cinemaAttributeLinks.length > 0) {
            for (CinemaAttributeLink link : cinemaAttributeLinks) {
                Film.CinemaAttributeLink attributeLink = new Film.CinemaAttributeLink();
                attributeLink.setAttributeShortNames(link.getAttributeShortNames());
                attributeLink.setCinemaId(link.getCinemaId());
                attributeLinks.add(attributeLink);
            }
        }
        // The array is sized from the list, so toArray fills it directly and keeps the source
        // order.
        return attributeLinks.toArray(new Film.CinemaAttributeLink[attributeLinks.size()]);
    }
}
