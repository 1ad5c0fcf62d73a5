/*
 * Drives the scrolling list of a user's bookings for one section. loadData shows cached bookings
 * first and, unless the cache is still valid, fetches bookings online through a promise.
 * loadPurchasesData turns either result into display items: it converts and filters them by
 * section, sorts them, rearranges them for linked concessions and, for a logged-in loyalty member,
 * inserts month headers with point totals. getItemViewType maps each item to one of six view
 * types, onCreateViewHolder builds the matching holder and onBindViewHolder fills it. Event-bus
 * events, pull-to-refresh and the retry button all start loadData again, and the shared loading
 * flag makes booking-store events wait out an online fetch.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.adapters.BookingListAdapterUtils.BookingListConcessionsItem;
import nz.co.garlerex.android.movie.abc.adapters.BookingListAdapterUtils.BookingListItem;
import nz.co.garlerex.android.movie.abc.adapters.BookingListAdapterUtils.BookingListLinkedConcessionFiller;
import nz.co.garlerex.android.movie.abc.adapters.BookingListAdapterUtils.BookingListLinkedConcessionsItem;
import nz.co.garlerex.android.movie.abc.adapters.BookingListAdapterUtils.BookingListMonthHeaderItem;
import nz.co.garlerex.android.movie.abc.adapters.BookingListAdapterUtils.BookingListTicketsItem;
import nz.co.garlerex.android.movie.abc.adapters.viewholders.ConcessionViewHolder;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.appservice.IBookingCollectionService;
import nz.co.garlerex.android.movie.abc.appservice.IBookingTransformationService;
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService;
import nz.co.garlerex.android.movie.abc.appservice.models.DataLoadError;
import nz.co.garlerex.android.movie.abc.comparators.ComparatorFactory;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings;
import nz.co.garlerex.android.movie.abc.eventbus.events.BookingStoreUpdatedEvent;
import nz.co.garlerex.android.movie.abc.eventbus.events.SettingsUpdatedEvent;
import nz.co.garlerex.android.movie.abc.feature.application.INavigationController;
import nz.co.garlerex.android.movie.abc.feature.filmdetails.BigImageView;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.ListSubHeader;
import nz.co.garlerex.android.movie.abc.service.cdn.ICdnUrlFactory;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingListComponent;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;

import unnamed.VistaViewHolder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.Logger;
import com.google.inject.Inject;
import org.joda.time.DateTime;

public class BookingListAdapter extends VistaAdapter<BookingListItem, VistaViewHolder> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * View type codes returned by getItemViewType; VIEW_TYPE_TICKETS has no case of its own in
     * onCreateViewHolder and is built by the default branch there.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_TICKETS = 1;
    private static final int VIEW_TYPE_CONCESSIONS = 2;
    private static final int VIEW_TYPE_MONTH_HEADER = 3;
    private static final int VIEW_TYPE_LINKING_CONCESSIONS = 4;
    private static final int VIEW_TYPE_LINKING_CONCESSIONS_FILLER = 5;

    /**
     * Injected collaborators are not set by the constructor, so injection must be complete before
     * loadData runs or any row is bound.
     */
    @Inject
    INavigationController navigationController;

    @Inject
    private IBookingCollectionService bookingCollectionService;

    @Inject
    private IBookingTransformationService bookingTransformationService;

    @Inject
    private BookingService bookingService;

    @Inject
    private LoyaltyService loyaltyService;

    @Inject
    private ComparatorFactory comparatorFactory;

    @Inject
    private ICdnUrlFactory cdnUrlFactory;

    @Inject
    private Picasso picasso;

    @Inject
    private LoyaltySettings loyaltySettings;

    @Inject
    private CurrencyDisplayFormatting currencyDisplayFormatting;

    /**
     * Selects which items showInSection keeps, which comparator sorts them and which empty-list
     * text is shown.
     */
    private final BookingListComponent.Section mSection;
    /**
     * Shows the circle spinner for refreshes; this adapter also implements its OnRefreshListener
     * through onRefresh.
     */
    private final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set true just before the online request and cleared in both its done and fail callbacks, so
     * store-update events arriving mid-fetch don't start a second load.
     */
    boolean loading = false;

    public BookingListAdapter(Context context, ViewGroup headerViews, SwipeRefreshLayout swipeRefreshLayout,
                              BookingListComponent.Section section) {
        super(context, headerViews);

        this.swipeRefreshLayout = swipeRefreshLayout;
        mSection = section;
    }

    /**
     * Reloads through populateAdapterFromDataProvider, which reads the booking cache, not
     * event.bookings; the event only decides whether to reload, and null or empty bookings are
     * ignored.
     */
    @Subscribe
    public void onBookingStoreUpdatedEvent(BookingStoreUpdatedEvent event) {
        if (loading || event.bookings == null || event.bookings.isEmpty()) {
            return;
        }
        populateAdapterFromDataProvider();
    }

    /**
     * Settings changes reload unconditionally, without checking the loading flag.
     */
    @Subscribe
    public void onSettingsUpdatedEvent(SettingsUpdatedEvent event) {
        populateAdapterFromDataProvider();
    }

    @Override
    public VistaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the activity context, while the default branch builds its view
        // from the parent's context.
        LayoutInflater inflater = (LayoutInflater) getActivityContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        VistaViewHolder holder;

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = getHeaderView(parent);
                break;
            case VIEW_TYPE_CONCESSIONS:
                holder = ConcessionViewHolder.create(parent);
                break;
            case VIEW_TYPE_MONTH_HEADER:
                View monthHeaderView = inflater.inflate(R.layout.row_booking_list_month_header, parent, false);
                holder = new MonthHeaderViewHolder(monthHeaderView);
                break;
            case VIEW_TYPE_LINKING_CONCESSIONS:
                View linkingConcessionView = inflater.inflate(R.layout.row_booking_list_linking_concession, parent,
                                                              false);
                holder = new LinkedConcessionViewHolder(linkingConcessionView);
                break;
            case VIEW_TYPE_LINKING_CONCESSIONS_FILLER:
                View linkingConcessionFillerView = inflater.inflate(R.layout.row_booking_list_linking_concession_filler,
                                                                    parent, false);
                holder = new LinkedConcessionFillerViewHolder(linkingConcessionFillerView);
                break;
            // Also covers VIEW_TYPE_TICKETS: ticket rows are a full-width, wrap-height
            // BigImageView wrapped in a BookingViewHolder.
            default:
                BigImageView defaultView = new BigImageView(parent.getContext());
                LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                defaultView.setLayoutParams(defaultParams);
                holder = new BookingViewHolder(defaultView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VistaViewHolder holder, int position) {
        Object item = getObject(position);
        // Dispatches on the holder's view type, so each cast below matches the holder
        // onCreateViewHolder built for that type; header rows fall into default and are not bound
        // here.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_TICKETS:
                onBindViewHolderTicketsView((BookingViewHolder) holder, (BookingListTicketsItem) item);
                break;
            case VIEW_TYPE_CONCESSIONS:
                ((ConcessionViewHolder) holder).bind((BookingListConcessionsItem) item);
                break;
            case VIEW_TYPE_MONTH_HEADER:
                onBindViewHolderMonthHeaderView((MonthHeaderViewHolder) holder, (BookingListMonthHeaderItem) item);
                break;
            case VIEW_TYPE_LINKING_CONCESSIONS:
                onBindViewHolderLinkedConcessionsView((LinkedConcessionViewHolder) holder,
                                                      (BookingListLinkedConcessionsItem) item);
                break;
            case VIEW_TYPE_LINKING_CONCESSIONS_FILLER:
                // The filler also receives the adapter position, because its click handler looks
                // up the booking with getBooking(position).
                onBindViewHolderLinkedConcessionsFillerView((LinkedConcessionFillerViewHolder) holder,
                                                            (BookingListLinkedConcessionFiller) item, position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemType;
        Object item = getObject(position);

        // ListSubHeader objects are checked first because they are not BookingListItem and the
        // cast below would fail on them.
        if (item instanceof ListSubHeader) {
            itemType = VIEW_TYPE_HEADER;
        } else {
            BookingListItem listItem = (BookingListItem) item;
            switch (listItem.getItemType()) {
                case MonthHeader:
                    itemType = VIEW_TYPE_MONTH_HEADER;
                    break;
                case Concessions:
                    itemType = VIEW_TYPE_CONCESSIONS;
                    break;
                case LinkedConcessions:
                    itemType = VIEW_TYPE_LINKING_CONCESSIONS;
                    break;
                case LinkedConcessionsFiller:
                    itemType = VIEW_TYPE_LINKING_CONCESSIONS_FILLER;
                    break;
                // Any item type not listed, such as ticket bookings, is shown as a tickets row.
                default:
                    itemType = VIEW_TYPE_TICKETS;
                    break;
            }
        }

        return itemType;
    }

    private void onBindViewHolderTicketsView(BookingViewHolder holder, BookingListTicketsItem item) {
        BigImageView view = (BigImageView) holder.itemView;
        // The listener is set again on every bind because holders are recycled; the new one
        // captures this item, so a reused row opens the booking it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationController.navigateToBookingDetail(item.getBooking().vistaBookingId,
                                                             item.getImagePath());
            }
        });
        view.findViewById(R.id.view_shadow).setVisibility(View.VISIBLE);
        view.loadData(item);
    }

    private void onBindViewHolderMonthHeaderView(MonthHeaderViewHolder holder, BookingListMonthHeaderItem item) {
        holder.monthName.setText(item.getTitle());
        // Point totals are the sums groupItemsByMonth added to this header, formatted by
        // loyaltySettings.
        holder.pointsEarned.setText(loyaltySettings.getFormattedPoints(item.pointsEarned));
        holder.pointsSpent.setText(loyaltySettings.getFormattedPoints(item.pointsSpent));
    }

    private void onBindViewHolderLinkedConcessionsView(LinkedConcessionViewHolder holder,
                                                       BookingListLinkedConcessionsItem item) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationController.navigateToBookingDetail(item.getBooking().vistaBookingId,
                                                             item.getImagePath());
            }
        });
        holder.message.setText(item.getTitle());
        Cinema cinema = item.getCinema();
        // A missing cinema passes a null id to the currency formatter instead of failing; the
        // amount stays in cents.
        holder.price.setText(currencyDisplayFormatting.formatCurrency(cinema == null ? null : cinema.getId(),
                                                                      item.getAmountCents()));
    }

    private void onBindViewHolderLinkedConcessionsFillerView(LinkedConcessionFillerViewHolder holder,
                                                             BookingListLinkedConcessionFiller item, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the booking found at this row's position and passes no image path, unlike
                // the ticket and linked-concession rows.
                navigationController.navigateToBookingDetail(item.getBooking(position).getBooking().vistaBookingId,
                                                             null);
            }
        });
        holder.message.setText(item.getTitle());
    }

    private void showSpinner(boolean isRefreshing) {
        // Any retry message is dismissed first, so the retry prompt and a spinner never show
        // together.
        dismissRetryMessages();

        // if refreshing, use circle spinner.  otherwise, show page spinner
        if (getItemCount() == 0 && !isRefreshing) {
            showLoadingView(R.string.loading_history_with_elipsis);
        } else if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    final void hideSpinner() {
        // Stops the circle only if it is running, then sets the section's empty-list text.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        setEmptyMessage();
    }

    /**
     * isStartup true shows the cache and may stop there; refresh and retry pass false, skip the
     * cache and always fetch online. isRefreshing only chooses which spinner showSpinner uses.
     */
    public void loadData(boolean isStartup, boolean isRefreshing) {
        showSpinner(isRefreshing);
        if (isStartup) {
            // load the cached data
            List<Booking> bookings = bookingService.getBookingsFromCache();
            // An empty or missing cache clears the list with null, so stale rows don't stay while
            // the online load runs.
            if (bookings != null && !bookings.isEmpty()) {
                List<BookingListItem> listItems = loadPurchasesData(bookings);
                setUnfilteredData(listItems);
                Logger.log("retrieved %d cached bookings", bookings.size());
            } else {
                setUnfilteredData(null);
                Logger.log("retrieved %d cached bookings", 0);
            }
            // no online load while the cached bookings are still valid
            if (bookingService.isBookingsCacheValid()) {
                hideSpinner();
                return;
            }
        }

        loading = true;

        // Both callbacks rebuild items through loadPurchasesData, so online and fallback data are
        // converted and grouped the same way.
        bookingService.getBookings(false).then(new DoneCallback<List<Booking>>() {
            @Override
            public void onDone(List<Booking> bookings) {
                List<BookingListItem> listItems = loadPurchasesData(bookings);
                setUnfilteredData(listItems);
                hideSpinner();

                loading = false;
            }
        }).fail(new FailCallback<DataLoadError<List<Booking>>>() {
            @Override
            public void onFail(DataLoadError<List<Booking>> result) {
                // Cached data from the failure is used only when the list has no main content, so
                // rows already shown are not replaced; the retry message is shown either way.
                if (result.cachedData != null && getMainContentSize() == 0) {
                    List<BookingListItem> listItems = loadPurchasesData(result.cachedData);
                    setUnfilteredData(listItems);
                }
                hideSpinner();
                // The retry message gets a state derived from the network error and
                // retryClickListener, which fetches online again.
                showRetryMessage(TaskSuccessState.from(result.volleyError), retryClickListener);

                loading = false;
            }
        });
    }

    @Override
    public void populateAdapterFromDataProvider() {
        // Runs as a startup, non-refresh load, so cached bookings show first and the page spinner
        // is used when the list is empty.
        loadData(true, false);
    }

    /**
     * Sorting must come before grouping: groupItemsByMonth starts a new header whenever
     * neighbouring items differ in month, so an unsorted list would repeat headers for the same
     * month. Month headers are added only for logged-in members.
     */
    final List<BookingListItem> loadPurchasesData(List<Booking> bookings) {
        List<BookingListItem> bookingListItems = convertBookingsToListItems(bookings);
        Collections.sort(bookingListItems, comparatorFactory.getBookingListItemComparator(mSection));
        bookingListItems = bookingTransformationService.rearrangeBookingsForLinkedConcessions(bookingListItems);
        return loyaltyService.isMemberLoggedIn() ? groupItemsByMonth(bookingListItems) : bookingListItems;
    }

    private void setEmptyMessage() {
        // BOTH and BOOKINGS share one message; any other section value leaves the empty text as it
        // was.
        switch (mSection) {
            case BOTH:
            case BOOKINGS:
                setEmptyText(R.string.text_view_booking_list_no_bookings_for_user);
                break;
            case PAST_PURCHASES:
                setEmptyText(R.string.text_view_booking_list_no_good_time_to_redeem);
                break;
        }
    }

    private List<BookingListItem> convertBookingsToListItems(List<Booking> bookings) {
        Logger.log("Convert %d bookings to purchase items for display", bookings.size());
        List<BookingListItem> listItems = new ArrayList<>();
        // Each booking yields at most one item: bookings with sessions go through the first
        // branch, those without sessions but with concessions through the second, and bookings
        // with neither are dropped. Every item is kept only if showInSection accepts the current
        // section.
        for (Booking booking : bookings) {
            if (booking.sessions != null && !booking.sessions.isEmpty()) {
                // A booking with sessions that is concession-only becomes a linked or plain
                // concessions item; otherwise it becomes a tickets item.
                if (booking.isConcessionOnlyBooking()) {
                    if (booking.isLinkedBooking()) {
                        BookingListLinkedConcessionsItem linkedConcessionsItem =
                            new BookingListLinkedConcessionsItem(booking,
                                                                 bookingCollectionService);
                        if (linkedConcessionsItem.showInSection(mSection)) {
                            listItems.add(linkedConcessionsItem);
                        }
                    } else {
                        BookingListConcessionsItem concessionsItem = new BookingListConcessionsItem(booking,
                                                                                                    bookingCollectionService);
                        if (concessionsItem.showInSection(mSection)) {
                            listItems.add(concessionsItem);
                        }
                    }
                } else {
                    BookingListTicketsItem ticketsItem = new BookingListTicketsItem(booking, bookingCollectionService);
                    if (ticketsItem.showInSection(mSection)) {
                        listItems.add(ticketsItem);
                    }
                }
            }

            // bookings without sessions but with concessions are shown as concession items
            if ((booking.sessions == null || booking.sessions.isEmpty()) &&
                booking.concessions != null && !booking.concessions.isEmpty()) {
                // Linked bookings become linked-concession items, which groupItemsByMonth keeps
                // under the previous month header.
                if (booking.isLinkedBooking()) {
                    BookingListLinkedConcessionsItem linkedConcessionsItem =
                        new BookingListLinkedConcessionsItem(booking,
                                                             bookingCollectionService);
                    if (linkedConcessionsItem.showInSection(mSection)) {
                        listItems.add(linkedConcessionsItem);
                    }
                } else {
                    BookingListConcessionsItem concessionsItem = new BookingListConcessionsItem(booking,
                                                                                                bookingCollectionService);
                    if (concessionsItem.showInSection(mSection)) {
                        listItems.add(concessionsItem);
                    }
                }
            }
        }
        Logger.log("Made %d purchase items for display", listItems.size());
        return listItems;
    }

    private List<BookingListItem> groupItemsByMonth(List<BookingListItem> bookingListItems) {
        Logger.log("Group items by month");
        // Capacity allows about one header per five items, e.g. 10 items reserve 12 slots; the
        // list still grows if more headers are needed.
        List<BookingListItem> grouped = new ArrayList<>(
            bookingListItems.size() + (bookingListItems.size() / 5));
        BookingListMonthHeaderItem currentMonthHeader = null;
        // Booking ids whose points are already in a header, so a linked concession booking added
        // through its tickets item is not counted again.
        Set<Object> updatedBookingIds = new HashSet<>();
        for (BookingListItem item : bookingListItems) {
            // Is this item part of the current (month) grouping?
            if (currentMonthHeader == null || !datesOfSameMonth(currentMonthHeader.getDate(), item.getDate())) {
                // This item doesn't live within the same month as currentMonthHeader
                if (!(item instanceof BookingListLinkedConcessionsItem)) {
                    // The header date is the first of the item's month at midnight, so later items
                    // compare against that year and month.
                    currentMonthHeader = new BookingListMonthHeaderItem(
                        new DateTime(item.getDate().getYear(), item.getDate().getMonthOfYear(), 1, 0, 0));
                    grouped.add(currentMonthHeader);
                }
            }

            grouped.add(item);

            Booking booking = null;
            if (item instanceof BookingListTicketsItem) {
                BookingListTicketsItem ticketsItem = (BookingListTicketsItem) item;
                booking = ticketsItem.getBooking();
                List<BookingListLinkedConcessionsItem> linkedConcessionsItems = ticketsItem.getLinkedConcessionsItemList();
                // Need to add the point totals for any linked concessions
                for (BookingListLinkedConcessionsItem linkedConcessionsItem : linkedConcessionsItems) {
                    Booking linkedBooking = linkedConcessionsItem.getBooking();
                    currentMonthHeader.pointsEarned += linkedBooking.loyaltyPointsEarned;
                    currentMonthHeader.pointsSpent += linkedBooking.loyaltyPointsRedeemed;
                    updatedBookingIds.add(linkedBooking.vistaBookingId);
                }
            } else if (item instanceof BookingListConcessionsItem) {
                BookingListConcessionsItem concessionsItem = (BookingListConcessionsItem) item;
                booking = concessionsItem.getBooking();
            }
            // if we haven't yet added, add here
            if (booking != null && !updatedBookingIds.contains(booking.vistaBookingId)) {
                currentMonthHeader.pointsEarned += booking.loyaltyPointsEarned;
                currentMonthHeader.pointsSpent += booking.loyaltyPointsRedeemed;
                updatedBookingIds.add(booking.vistaBookingId);
            }
        }
        Logger.log("Now have %d items", grouped.size());
        return grouped;
    }

    private boolean datesOfSameMonth(DateTime date1, DateTime date2) {
        // Only year and month are compared, so the same month in two different years counts as
        // different months and gets its own header.
        return date1.getYear() == date2.getYear() &&
               date1.getMonthOfYear() == date2.getMonthOfYear();
    }

    /**
     * Retry skips the cache and fetches online; with an empty list it shows the full-page loading
     * view.
     */
    final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData(false, false);
        }
    };

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes isRefreshing true, so the circle spinner is used even when the
        // list is empty, and the cache is skipped.
        loadData(false, true);
    }
}
