/*
 * Builds booking records from the order in progress and from a confirmed order response, saves
 * them in BookingStorage with an in-memory cache on top, and serves booking lists to callers.
 * getBookingFromOrderResponse starts from getBookingFromOrderState, then adds identifiers and
 * loyalty point figures. Every save goes through storeBookings, which drops the whole-list cache
 * entry and re-caches each booking under an id key, plus a transaction key when its cinema has a
 * loyalty code. getBookings reuses a promise held under the same request key, answers from cached
 * anonymous or fresh member bookings when it can, and otherwise fetches from the mobile API. A
 * Timeout tracks how fresh the member bookings are: a successful fetch starts it and a loyalty
 * member login stops it.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import com.android.volley.VolleyError;

import nz.co.garlerex.android.framework.model.SessionTicketType;
import nz.co.garlerex.android.framework.service.responses.ConfirmOrderResponse;
import nz.co.garlerex.android.movie.abc.Mapper;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.models.DataLoadError;
import nz.co.garlerex.android.movie.abc.cache.CacheProvider;
import nz.co.garlerex.android.movie.abc.comparators.SeatComparator;
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SessionData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.db.BookingStorage;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.eventbus.events.BookingStoreUpdatedEvent;
import nz.co.garlerex.android.movie.abc.eventbus.events.LoyaltyMemberLoggedInEvent;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.BookingConcession;
import nz.co.garlerex.android.movie.abc.models.BookingDeliveryInfo;
import nz.co.garlerex.android.movie.abc.models.BookingSource;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.DeliverySeat;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.OrderPricing;
import nz.co.garlerex.android.movie.abc.models.Seat;
import nz.co.garlerex.android.movie.abc.models.SelectedTickets;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.models.Ticket;
import nz.co.garlerex.android.movie.abc.predicates.MemberBookingPredicate;
import nz.co.garlerex.android.movie.abc.service.MappingService;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskState;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.service.tasks.notifications.GetBookingsNotification;
import nz.co.garlerex.android.movie.abc.utils.MemberBalanceUtils;
import nz.co.garlerex.android.movie.abc.utils.Now;
import nz.co.garlerex.android.movie.abc.utils.Timeout;
import nz.co.garlerex.android.movie.abc.utils.TimeoutFactory;
import nz.co.garlerex.android.movie.mobileApi.models.GetBookingsRequest;
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import unnamed.CollectionUtils;
import com.google.inject.Inject;
import unnamed.LoyaltyMember;
import unnamed.Logger;
import org.joda.time.DateTime;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;

public class BookingServiceImpl implements BookingService {
    /**
     * Tag placed in the TaskState of every GetBookingsNotification this class posts.
     */
    public static final String GET_BOOKINGS_SERVICE_CALL_TAG = "GetBookings";
    /**
     * Cache key for the whole booking list loaded from storage; retrieveBookings fills it, while
     * storeBookings and deleteMemberBookings remove it.
     */
    private static final String CACHE_KEY_BOOKINGS = "BOOKINGS";
    /**
     * Shared prefix of every per-booking key, so deleteMemberBookings can drop all of them with
     * one removeItems call.
     */
    private static final String CACHE_KEY_BOOKING_PREFIX = "B:";
    /**
     * For example, a booking whose vistaBookingId is "123" is cached under "B:123".
     */
    private static final String CACHE_KEY_BOOKING_BY_ID = CACHE_KEY_BOOKING_PREFIX + "%s";
    /**
     * Formed from the cinema loyalty code and the transaction number, so code "AB" with number 42
     * gives "B:AB-42".
     */
    private static final String CACHE_KEY_BOOKING_BY_TXN_ID = CACHE_KEY_BOOKING_PREFIX + "%s-%d";

    private final BookingStorage mBookingStorage;
    private final CinemaService mCinemaService;
    private final FilmService mFilmService;
    final LoyaltyService mLoyaltyService;
    private final CacheProvider mCache;
    private final SessionData mSessionData;
    private final MobileApi mMobileApi;
    final MappingService mMappingService;
    private final UserSessionProvider mUserSessionProvider;
    /**
     * Tracks how fresh the member bookings are. Member bookings count as fresh only after start()
     * has been called and before the configured data refresh minutes have passed.
     */
    final Timeout mCacheTimeout;
    final BusInterface mBus;
    private final IOrderState mOrderState;
    private final PromiseManager mPromiseManager;
    private final ConnectivitySettings mConnectivitySettings;
    private final StringResources stringResources;
    private final OrderPricing orderPricing;
    private final IBookingCollectionService bookingCollectionService;

    /**
     * Wires in all collaborators, then registers with the event bus so that
     * onLoyaltyMemberLoggedInEvent receives login events.
     */
    @Inject
    public BookingServiceImpl(final BookingStorage bookingStorage, final CinemaService cinemaService,
                              final FilmService filmService, final LoyaltyService loyaltyService,
                              final CacheProvider cache, final SessionData sessionData,
                              final MobileApi mobileApi, final MappingService mappingService,
                              final UserSessionProvider userSessionProvider,
                              final BusInterface bus, final IOrderState orderState,
                              final PromiseManager promiseManager, final TimeoutFactory factory,
                              final ConnectivitySettings connectivitySettings,
                              final StringResources stringResources, final OrderPricing orderPricing,
                              final IBookingCollectionService bookingCollectionService) {
        mBookingStorage = bookingStorage;
        mCinemaService = cinemaService;
        mFilmService = filmService;
        mLoyaltyService = loyaltyService;
        mCache = cache;
        mSessionData = sessionData;
        mMobileApi = mobileApi;
        mMappingService = mappingService;
        mUserSessionProvider = userSessionProvider;
        mBus = bus;
        mOrderState = orderState;
        mPromiseManager = promiseManager;
        mConnectivitySettings = connectivitySettings;
        this.stringResources = stringResources;
        this.orderPricing = orderPricing;
        this.bookingCollectionService = bookingCollectionService;

        mBus.register(this);
        mCacheTimeout = factory.create();
    }

    @Override
    public Booking getBookingFromOrderState() {
        Booking booking = new Booking();
        booking.sessions = new ArrayList<Session>(1);

        // The long cent amounts are cast to int, so a value outside int range would wrap around.
        booking.bookingFeeCents = (int)orderPricing.getTotalFeeInCents();
        booking.totalPurchaseValueCents = (int)orderPricing.getOrderTotalInCentsIncludingFee();
        booking.creationTime = new DateTime();

        LoyaltyMember loyaltyMember = mLoyaltyService.getLoyaltyMember();
        if (loyaltyMember != null) {
            booking.loyaltyMemberId = loyaltyMember.MemberId;
        }
        // Earned points and balance start at -1 here; getBookingFromOrderResponse replaces both
        // once the order is confirmed.
        booking.loyaltyPointsEarned = -1;
        booking.loyaltyPointsRedeemed = mOrderState.getTotalPointsCost();
        booking.loyaltyPointsBalance = -1;
        booking.customer = mOrderState.getCustomerDetails();

        Session session = new Session();
        session.setCinema(mCinemaService.getCinemaForId(mOrderState.getSelectedCinemaId()));
        session.setFilm(mFilmService.getFilmForId(mOrderState.getSelectedFilmId()));
        String sessionId = mOrderState.getIndexingSessionId();
        // Showtime, screen, ids and delivery end time are copied only when an indexing session id
        // is present; otherwise the session carries only its cinema and film.
        if (!StringUtils.isEmpty(sessionId)) {
            Session sessionLookup = mSessionData.getSessionForId(sessionId);
            session.setShowtime(sessionLookup.getShowtime());
            session.setEndTime(sessionLookup.getEndTime());
            session.setScreenName(sessionLookup.getScreenName());
            session.setID(sessionLookup.getID());
            session.setSessionId(sessionLookup.getSessionId());
            session.setDeliveryEndTime(sessionLookup.getDeliveryEndTime());
            session.setIsAllocatedSeating(sessionLookup.getIsAllocatedSeating());
            // The session counts as having a deliverable area when at least one confirmed seat has
            // in-seat delivery set to true; a null flag counts as false.
            boolean hasDeliverableSeats = false;
            for (Seat seat : mOrderState.getConfirmedSeats()) {
                if (seat.getIsInSeatDeliveryEnabled() != null && seat.getIsInSeatDeliveryEnabled()) {
                    hasDeliverableSeats = true;
                    break;
                }
            }
            session.setHasDeliverableArea(hasDeliverableSeats);
        }
        booking.sessions.add(session);

        final List<Ticket> tickets = new ArrayList<Ticket>();
        session.setTickets(tickets);

        for (SelectedTickets.TicketTracker sttValue :
                mOrderState.getSelectedTickets().getSelectedTickets().values()) {
            // Only ticket types with a non-zero count become Tickets. For example, two Adult and
            // zero Child give one Ticket with ticketCount 2. Its priceInCents is the user price
            // and its undiscountedPriceInCents is the listed PriceInCents.
            if (sttValue.getTicketCount() != 0) {
                Ticket ticket = Mapper.INSTANCE.map(sttValue.getType(), Ticket.class);
                ticket.priceInCents = sttValue.getType().getUserPriceInCents();
                ticket.undiscountedPriceInCents = sttValue.getType().PriceInCents;
                ticket.ticketCount = sttValue.getTicketCount();
                tickets.add(ticket);
            }
        }

        List<Seat> seats = new ArrayList<Seat>();
        session.setSeats(seats);
        seats.addAll(mOrderState.getConfirmedSeats());
        // Confirmed seats take priority. Selected delivery seats are converted and sorted with
        // SeatComparator only when no seat is confirmed.
        if (seats.isEmpty()) {
            List<DeliverySeat> selectedSeats = mOrderState.getSelectedSeats().getSelectedSeats();

            if (selectedSeats != null && !selectedSeats.isEmpty()){
                for (DeliverySeat seat : selectedSeats) {
                    seats.add(new Seat(seat.SeatLabel, seat.AreaLabel, seat.RowLabel, seat.SeatLabelExcludingRow, seat.IsDeliverable));
                }
                Collections.sort(seats, new SeatComparator());
            }
        }

        // An order with no tickets but a known film gets delivery info: the film title, showtime
        // and screen, and, when seats exist, the row and seat number of the first seat in the
        // list.
        if (tickets.isEmpty() && session.getFilm() != null){
            booking.deliveryInfo = new BookingDeliveryInfo();
            booking.deliveryInfo.filmTitle = session.getFilm().getTitle();
            booking.deliveryInfo.showtime = session.getShowtime();
            booking.deliveryInfo.screen = session.getScreenName();

            if (!seats.isEmpty()){
                booking.deliveryInfo.row = seats.get(0).getRowLabel();
                booking.deliveryInfo.seatNumber = seats.get(0).getSeatNumber();
            }
        }

        booking.concessions = buildListOfBookingConcessions(mOrderState.getSelectedConcessions());

        booking.orderComment = mOrderState.getOrderComment();
        // booking.cinema is looked up from the same selected cinema id as the session's cinema.
        booking.cinema = mCinemaService.getCinemaForId(mOrderState.getSelectedCinemaId());

        // LinkedBookingId is set only when the food and drink belong to an existing booking.
        if (mOrderState.isFoodAndDrinkFromExistingBooking())
            booking.LinkedBookingId = mOrderState.getLinkedBookingId();

        return booking;
    }

    /**
     * Turns each concession selection into a BookingConcession. It copies quantity, price, cost,
     * comment, item id and purchase type, and builds a summary with the localized item separator
     * and ", ".
     */
    private List<BookingConcession> buildListOfBookingConcessions(SelectedConcessions selectedConcessions) {
        List<BookingConcession> concessions = new ArrayList<BookingConcession>();

        for (Selection selection : selectedConcessions.getSelections()) {
            BookingConcession bookingConcession = new BookingConcession();
            bookingConcession.quantityBooked = selection.getQuantity();
            bookingConcession.description = selection.getConcession().getDescription();
            bookingConcession.priceInCents = selection.getPriceInCents();
            bookingConcession.costInCents = selection.getCostInCents();

            // Delivery seats are copied as new DeliverySeat objects carrying only row and seat
            // labels; when a selection has none, the field stays unset.
            if (selection.getDeliverySeats() != null) {
                bookingConcession.deliverySeats = new HashSet<DeliverySeat>();
                for (final DeliverySeat deliverySeat :selection.getDeliverySeats()) {
                    bookingConcession.deliverySeats.add(new DeliverySeat(deliverySeat.RowLabel, deliverySeat.SeatLabelExcludingRow));
                }
            }

            bookingConcession.comment = selection.getComment();
            bookingConcession.summary = selection.getSummary(stringResources.getString(R.string.concessionlist_summary_item_separator), ", ");
            bookingConcession.itemId = selection.getConcession().getId();
            bookingConcession.purchaseType = selection.getConcession().getType().toString();

            // a delivery mode of 3 takes the concession delivery mode from the order state
            int deliveryMode = selection.getConcession().getAvailableDeliveryMode();
            if (deliveryMode == 3) {
                deliveryMode = mOrderState.getConcessionDeliveryMode();
            }

            bookingConcession.deliveryOption = deliveryMode;
            concessions.add(bookingConcession);
        }

        return concessions;
    }

    @Override
    public Booking getBookingFromOrderResponse(ConfirmOrderResponse response) {
        ConfirmOrderResponse.MemberBalance[] mbalances = response.getMemberBalances();
        double preBookingBalance = 0;
        double postBookingBalance = 0;

        if (mbalances != null && mbalances.length > 0){
            ConfirmOrderResponse.MemberBalance postBooking = MemberBalanceUtils.getDefaultMemberBalance(mbalances);

            if (postBooking != null) {
                postBookingBalance = postBooking.getPointsRemaining();
            }

            // The pre-booking balance is read only when the response carries member balances and a
            // member is logged in.
            final LoyaltyMember loyaltyMember = mLoyaltyService.getLoyaltyMember();
            if (loyaltyMember != null) {
                ConfirmOrderResponse.MemberBalance preBooking = MemberBalanceUtils.
                        getDefaultMemberBalance(loyaltyMember.BalanceList);

                if (preBooking != null) {
                    preBookingBalance = preBooking.getPointsRemaining();
                }
            }
        }

        // Reads the current order state, so the result reflects whatever IOrderState holds at call
        // time.
        Booking booking = getBookingFromOrderState();
        booking.barcode = response.getBarcode();
        booking.bookingSource = BookingSource.LocalDevice.getValue();
        booking.loyaltyPointsBalance = postBookingBalance; // new points balance
        booking.loyaltyPointsRedeemed = 0; // Redeemed points tracked individually below
        booking.loyaltyPointsEarned = 0;   // Earned points tracked individually below
        booking.vistaBookingId = response.getOrderIdentifiers().getVistaBookingId();
        // A null booking number is stored as 0.
        booking.vistaBookingNumber = (response.getOrderIdentifiers().getVistaBookingNumber() != null ? response.getOrderIdentifiers().getVistaBookingNumber() : 0);

        // If reading the transaction number throws NumberFormatException, the error is logged and
        // the number falls back to 0, so the booking is still built.
        try {
            booking.vistaTransNumber = response.getOrderIdentifiers().getVistaTransNumber();
        } catch (NumberFormatException numEx) {
            Logger.warn(numEx, "");
            booking.vistaTransNumber = 0;
        }

        // Redeemed points - iterate over all redemptions

        // Points spent in the order
        double pointsSpent = 0;
        // Starts with the points spent at order level, then adds the points cost of the tickets.
        pointsSpent += mOrderState.getLoyaltyPointsSpent();

        // Points spent on tickets
        for (SelectedTickets.TicketTracker ticketTracker :
                mOrderState.getSelectedTickets().getSelectedTickets().values()) {
            SessionTicketType sessionTicketType = ticketTracker.getType();

            if (sessionTicketType != null && sessionTicketType.LoyaltyPointsCost != null) {
                // For example, two tickets costing 150 points each add 300.
                pointsSpent += ticketTracker.getTicketCount() * sessionTicketType.LoyaltyPointsCost;
            }
        }

        // loyaltyPointsRedeemed was reset to 0 above, so after this addition it equals
        // pointsSpent.
        booking.loyaltyPointsRedeemed += pointsSpent;

        // Balance after redemptions; whatever the new balance holds above it was earned
        double remainingBalance = preBookingBalance - pointsSpent;

        // Worked example: pre-booking balance 1000, points spent 300, post-booking balance 800.
        // The remaining balance is 700, so 100 points are earned. When the post-booking balance is
        // not above the remaining balance, earned stays 0 and is never negative.
        if (remainingBalance < postBookingBalance) {
            booking.loyaltyPointsEarned = postBookingBalance - remainingBalance;
        }

        return booking;
    }

    @Override
    public void storeBookings(List<Booking> bookings) {
        // A null entry inside the list makes cacheBooking throw, which happens after the storage
        // write has already taken place.
        if (bookings != null) {
            mBookingStorage.store(bookings);
            mCache.removeItem(CACHE_KEY_BOOKINGS);
            for (Booking booking : bookings) {
                cacheBooking(booking);
            }
        }
    }

    @Override
    public void storeBooking(Booking booking) {
        List<Booking> bookings = new ArrayList<Booking>(1);
        bookings.add(booking);
        storeBookings(bookings);
    }

    /**
     * Caches the booking under its id key. It also hands each session's film and cinema, and the
     * booking's cinema, to FilmService and CinemaService when they don't yet know that id, so
     * later lookups by id succeed.
     */
    private void cacheBooking(Booking booking) {
        if (booking == null) {
            throw new IllegalArgumentException("Booking must be supplied");
        }

        mCache.setItem(String.format(CACHE_KEY_BOOKING_BY_ID, booking.vistaBookingId), booking);

        List<Session> sessions = booking.sessions;
        if (sessions != null) {
            for (Session session : sessions) {
                Film film = session.getFilm();
                if (film != null && mFilmService.getFilmForId(film.getId()) == null) {
                    mFilmService.cacheFilm(film);
                }

                Cinema cinema = session.getCinema();
                if (cinema != null && mCinemaService.getCinemaForId(cinema.getId()) == null) {
                    mCinemaService.cacheCinema(cinema);
                }
            }
        }

        Cinema cinema = booking.cinema;
        if (cinema != null && mCinemaService.getCinemaForId(cinema.getId()) == null) {
            mCinemaService.cacheCinema(cinema);
        }

        cinema = booking.getCinema();
        // The transaction key is written only when the cinema has a non-empty loyalty code;
        // bookings without one are reachable only by id.
        if (cinema != null && !StringUtils.isEmpty(cinema.getLoyaltyCode())) {
            mCache.setItem(String.format(CACHE_KEY_BOOKING_BY_TXN_ID,
                    cinema.getLoyaltyCode(),
                    booking.vistaTransNumber), booking);
        }
    }

    @Override
    public Booking getBookingDetailsForId(String bookingId) {
        Booking booking = null;
        if (bookingId != null) {
            booking = mCache.getItem(String.format(CACHE_KEY_BOOKING_BY_ID, bookingId));
            if (booking == null) {
                booking = mBookingStorage.loadBookingDetailsForId(bookingId);
                if (booking != null) {
                    cacheBooking(booking);
                }
            }
        }

        return booking;
    }

    /**
     * On a cache miss, loads every booking from storage, caches each one individually, then caches
     * the whole list under CACHE_KEY_BOOKINGS.
     */
    private List<Booking> retrieveBookings() {
        List<Booking> bookings = mCache.getItem(CACHE_KEY_BOOKINGS);
        if (bookings == null) {
            bookings = mBookingStorage.loadBookings();
            for (Booking booking : bookings) {
                cacheBooking(booking);
            }
            mCache.setItem(CACHE_KEY_BOOKINGS, bookings);
        }

        return bookings;
    }

    /**
     * Filters the stored bookings with a MemberBookingPredicate given a null member id. The result
     * is copied into a new ArrayList, so adding to it, as getBookings does, leaves the filter's
     * list untouched.
     */
    final List<Booking> getAnonymousMemberBookings() {
        return new ArrayList<Booking>(CollectionUtils.filter(retrieveBookings(), new MemberBookingPredicate(null)));
    }

    /**
     * Same as above, but filters with the currently logged-in member's id.
     */
    final List<Booking> getLoyaltyMemberBookings() {
        return new ArrayList<Booking>(CollectionUtils.filter(retrieveBookings(), new MemberBookingPredicate(mLoyaltyService.getLoyaltyMemberId())));
    }

    @Override
    public void deleteMemberBookings(final String memberId, final boolean includeAnonymous) {
        mCache.removeItem(CACHE_KEY_BOOKINGS);
        mCache.removeItems(CACHE_KEY_BOOKING_PREFIX);
        mBookingStorage.deleteMemberBookings(memberId, includeAnonymous);
    }

    final void postGetBookingsNotification(final TaskSuccessState status,
                                           final List<Booking> bookings,
                                           final long startMillis) {
        // Wraps the status and start time under the GetBookings tag and posts the notification on
        // the bus.
        TaskState taskState = new TaskState(GET_BOOKINGS_SERVICE_CALL_TAG, status, startMillis);
        mBus.post(new GetBookingsNotification(taskState, bookings));
    }

    /**
     * The request carries only the user session id, and its query string also forms the promise
     * key in getBookings.
     */
    private GetBookingsRequest createGetBookingsRequest() {
        GetBookingsRequest request = new GetBookingsRequest();
        request.setUserSessionId(mUserSessionProvider.getUserSessionId());
        return request;
    }

    private boolean tryResolvedWithAnonymousMemberBookings(
            final Deferred<List<Booking>, DataLoadError<List<Booking>>, TaskSuccessState> deferred) {
        // When no member is logged in, resolves at once with the stored anonymous bookings, posts
        // a Finished notification and returns true; otherwise it returns false and does nothing.
        if (!mLoyaltyService.isMemberLoggedIn()) {
            List<Booking> bookings = getAnonymousMemberBookings();
            Logger.debug("Using %d cached anonymous bookings", bookings.size());
            deferred.resolve(bookings);
            postGetBookingsNotification(TaskSuccessState.Finished,
                    bookings, Now.get().getMillis());
            return true;
        } else {
            return false;
        }
    }

    private boolean tryResolvedWithCachedMemberBookings(
            final Deferred<List<Booking>, DataLoadError<List<Booking>>, TaskSuccessState> deferred) {
        // This is the same freshness test as isBookingsCacheValid. Only when it passes are the
        // logged-in member's stored bookings used without calling the API.
        if (mCacheTimeout.hasStarted()
                && !mCacheTimeout.hasTimedOut(mConnectivitySettings.getDataRefreshMinutes())) {
            List<Booking> bookings = getLoyaltyMemberBookings();
            Logger.debug("Using %d cached member bookings", bookings.size());
            deferred.resolve(bookings);
            postGetBookingsNotification(TaskSuccessState.Finished,
                    bookings, Now.get().getMillis());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Promise<List<Booking>, DataLoadError<List<Booking>>, TaskSuccessState> getBookings(final boolean useCache) {
        Logger.debug("Get bookings");
        GetBookingsRequest request = createGetBookingsRequest();
        // Calls made with the same user session id produce the same key, so they share one promise
        // while PromiseManager holds it.
        String promiseKey = "bookings" + request.toUrlQueryString();
        if (mPromiseManager.contains(promiseKey)) {
            return mPromiseManager.get(promiseKey);
        } else {
            final long start = Now.get().getMillis();
            // Started is posted before any path is chosen, so even a cache hit posts Started and
            // then Finished.
            postGetBookingsNotification(TaskSuccessState.Started, null, start);
            final Deferred<List<Booking>, DataLoadError<List<Booking>>, TaskSuccessState> deferred = new DeferredObject<List<Booking>, DataLoadError<List<Booking>>, TaskSuccessState>();

            if (tryResolvedWithAnonymousMemberBookings(deferred)) {
                return deferred.promise();
            }

            if (useCache && tryResolvedWithCachedMemberBookings(deferred)) {
                return deferred.promise();
            }

            Logger.debug("Get bookings from API");
            deferred.notify(TaskSuccessState.Started);
            mMobileApi.getBookings(request)
                    .done(new DoneCallback<List<nz.co.garlerex.android.movie.mobileApi.models.Booking>>() {
                        @Override
                        public void onDone(List<nz.co.garlerex.android.movie.mobileApi.models.Booking> apiBookings) {
                            deferred.notify(TaskSuccessState.Running);
                            if (apiBookings != null) {
                                Logger.debug("Got %d bookings", apiBookings.size());
                                List<Booking> bookings = new ArrayList<Booking>();
                                // If any booking fails to map, the promise is rejected with null
                                // and FailedBadData is posted; none of the fetched bookings are
                                // stored.
                                try {
                                    for (nz.co.garlerex.android.movie.mobileApi.models.Booking apiBooking : apiBookings) {
                                        bookings.add(mMappingService.mapBooking(apiBooking));
                                    }
                                } catch (Exception ex) {
                                    Logger.log(ex);
                                    deferred.reject(null);
                                    postGetBookingsNotification(
                                            TaskSuccessState.FailedBadData, null, start);
                                    return;
                                }

                                // Collected dates are filled in before storeBookings, so the
                                // stored copies include them.
                                tryLoadMissingCollectedDates(bookings);

                                //get cached anonymous bookings before the cache is wiped
                                List<Booking> anonymousBookings = getAnonymousMemberBookings();

                                //cache retrieved bookings and wipe booking cache
                                storeBookings(bookings);
                                // The timeout starts only after storage succeeds, so member
                                // bookings count as fresh for the refresh window from this point.
                                mCacheTimeout.start();

                                // Anonymous bookings are appended only to the returned list and
                                // event; they are not stored again.
                                if (!anonymousBookings.isEmpty()) {
                                    tryLoadMissingCollectedDates(anonymousBookings);

                                    bookings.addAll(anonymousBookings);
                                }

                                // Inside this anonymous DoneCallback, this refers to the callback
                                // object rather than the service.
                                mBus.post(new BookingStoreUpdatedEvent(this, bookings));

                                deferred.notify(TaskSuccessState.Finished);
                                deferred.resolve(bookings);
                                postGetBookingsNotification(TaskSuccessState.Finished, bookings, start);
                            } else {
                                // A null list from the API is handled like a mapping failure: the
                                // promise is rejected with null and FailedBadData is posted.
                                deferred.reject(null);
                                postGetBookingsNotification(
                                        TaskSuccessState.FailedBadData, null, start);
                            }
                        }
                    })
                    .fail(new FailCallback<VolleyError>() {
                        @Override
                        public void onFail(VolleyError error) {
                            Logger.error("Error getting bookings");
                            List<Booking> bookings;
                            if (!mLoyaltyService.isMemberLoggedIn()) {
                                bookings = getAnonymousMemberBookings();
                                Logger.debug("Fallback to %d cached anonymous bookings", bookings.size());
                            } else {
                                bookings = getLoyaltyMemberBookings();
                                Logger.debug("Fallback to %d cached member bookings", bookings.size());
                            }
                            deferred.reject(new DataLoadError<List<Booking>>(error, bookings));
                            postGetBookingsNotification(TaskSuccessState.from(error), bookings, start);
                        }
                    });
            // The promise is registered after both callbacks are attached; later calls with the
            // same key return it.
            mPromiseManager.add(promiseKey, deferred.promise());
            return deferred.promise();
        }
    }

    /**
     * Fills in collectedDate from bookingCollectionService only where it is null, changing the
     * bookings in place.
     */
    final void tryLoadMissingCollectedDates(final List<Booking> bookings) {
        for (Booking booking : bookings) {
            if (booking.collectedDate == null) {
                booking.collectedDate = bookingCollectionService.getCollectedDate(booking);
            }
        }
    }

    @Override
    public boolean isBookingsCacheValid() {
        return mCacheTimeout.hasStarted()
                && !mCacheTimeout.hasTimedOut(mConnectivitySettings.getDataRefreshMinutes());
    }

    @Override
    public List<Booking> getBookingsFromCache() {
        return mLoyaltyService.isMemberLoggedIn()
                ? getLoyaltyMemberBookings() : getAnonymousMemberBookings();
    }

    @Subscribe
    public void onLoyaltyMemberLoggedInEvent(LoyaltyMemberLoggedInEvent event){
        //invalidate the bookings cache when a member logs in
        mCacheTimeout.stop();
    }
}
