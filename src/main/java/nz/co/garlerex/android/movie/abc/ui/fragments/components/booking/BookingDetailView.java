/*
 * Shows the full details of one booking as a composite view: the tickets, grouped concessions,
 * booking fee, linked concession bookings, a linked ticket card, cinema or delivery information,
 * the totals and the order comment. Callers set the hosting activity, then optionally a booking id
 * and linked booking ids, and then call setupViews, which loads the booking from BookingService
 * and runs each section's setup step in turn. The activity must be set before setupViews, because
 * every inflation of the cinema, delivery and linked sections goes through its LayoutInflater. The
 * expanded or collapsed state of the seat rows survives recreation: onSaveInstanceState stores it
 * in a Bundle around the superclass state, onRestoreInstanceState unpacks it, and
 * setupCinemaInformation hands it to the seat view model.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.appservice.FeeService;
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.databinding.BookingDetailCinemaInformationBinding;
import nz.co.garlerex.android.movie.abc.databinding.BookingInfoDeliveryDetailTitleBinding;
import nz.co.garlerex.android.movie.abc.databinding.BookingInfoLinkedCardViewBinding;
import nz.co.garlerex.android.movie.abc.databinding.ConcessionItemRowSummaryBinding;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.application.INavigationController;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.cinemadetails.CinemaDetailsDialogFragment;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.formatting.TicketDisplayFormatting;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.BookingConcession;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.models.Ticket;
import nz.co.garlerex.android.movie.abc.service.cdn.ICdnUrlFactory;
import nz.co.garlerex.android.movie.abc.ui.fragments.content.BookingInfoContentFragment;
import nz.co.garlerex.android.movie.abc.ui.views.BookingDetailsSeatListContainer.BookingRowSpec;
import nz.co.garlerex.android.movie.abc.ui.views.BookingTotalView;

import com.google.zxing.BarcodeFormat;
import unnamed.BarcodeGenerator;
import com.google.inject.Inject;
import unnamed.Logger;
import unnamed.StringUtils;
import android.databinding.DataBindingUtil;

public class BookingDetailView extends RelativeLayout {

    /**
     * Bundle key under which the superclass view state is nested inside this view's saved Bundle.
     */
    private static final String BOOKING_DETAIL_VIEW_TAG = "booking_detail_view_tag";
    /**
     * Bundle key for the per-row seat expansion flags written in onSaveInstanceState.
     */
    private static final String BOOKING_DETAIL_CINEMA_INFORMATION_EXPANDED_SEAT_LIST = "booking_detail_cinema_information_expanded_seat_list";

    private BookingTotalView bookingTotalView;
    private TextView textViewTickets;
    private TextView textViewFeePrice;
    private ViewGroup containerTickets;
    private ViewGroup containerBookingFee;
    private ViewGroup containerLinkedConcessionsBookings;
    private ViewGroup containerLinkedConcessions;
    private View headerConcessionsForPickUp;
    private View headerConcessionsForDelivery;
    private ViewGroup containerConcessionsForPickUp;
    private ViewGroup containerConcessionsForDelivery;
    private ViewGroup containerConcessionsForLinkedConcessionBooking;
    private ViewGroup containerLinkedTicket;
    private ViewGroup bookingDetailPrimaryInformationContainer;
    private TextView textViewTicketsTotalPrice;
    private TextView textViewTicketsTotalPoints;
    /**
     * When null or empty, setupViews loads the booking from the current order state instead of
     * looking it up by id.
     */
    private String vistaBookingId;
    /**
     * Ids of bookings linked to the main one; setupViews resolves each through BookingService and
     * drops any that come back null.
     */
    private String[] mLinkedBookingsIds;
    private TextView commentDisplayTextView;

    @Inject
    private BookingService mBookingService;

    @Inject
    private CurrencyDisplayFormatting currencyDisplayFormatting;

    @Inject
    private VistaApplication vistaApplication;

    @Inject
    private AppSettings mSettings;

    @Inject
    private FeeService feeService;

    @Inject
    private StringResources stringResources;

    @Inject
    INavigationController navigationController;

    @Inject
    private IDateFormatProvider dateFormatProvider;

    @Inject
    private ICdnUrlFactory cdnUrlFactory;

    /**
     * Expansion flags restored from saved state and passed to the seat view model; null when
     * nothing was restored, and only read when setupCinemaInformation runs.
     */
    private boolean[] isSeatExpandedArray;

    public BookingDetailView(Context context) {
        super(context);
        // Every constructor ends in init, so the layout is inflated and the dependencies injected
        // however the view is created.
        init();
    }

    public BookingDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BookingDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    FragmentActivity fragmentActivity;

    /**
     * Kept so onSaveInstanceState can read the current seat row specs; stays null unless
     * setupCinemaInformation has run.
     */
    private BookingDetailCinemaInformationViewModel bookingDetailCinemaInformationViewModel;

    public void setFragmentActivity(FragmentActivity fragmentActivity){
        this.fragmentActivity = fragmentActivity;
    }

    public void setVistaBookingId(String vistaBookingId) {
        this.vistaBookingId = vistaBookingId;
    }

    public void setLinkedBookingIds(String[] linkedBookingIds) {
        mLinkedBookingsIds = linkedBookingIds;
    }

    private void init() {
        // Inflation has to happen before the findViewById lookups below, since those views only
        // exist once the layout is attached to this view.
        View view = inflate(getContext(), R.layout.view_booking_detail, this);
        // Fills the @Inject fields; every setup method depends on these services, so this must run
        // before setupViews.
        Injection.getInjector().injectMembers(this);

        containerTickets = (ViewGroup) view.findViewById(R.id.containerTickets);
        textViewTickets = (TextView) view.findViewById(R.id.textViewTickets);
        containerBookingFee = (ViewGroup) view.findViewById(R.id.containerBookingFee);
        textViewTicketsTotalPrice = (TextView) view.findViewById(R.id.textViewTicketsTotalPrice);
        textViewTicketsTotalPoints = (TextView) view.findViewById(R.id.textViewTicketsTotalPoints);
        containerConcessionsForPickUp = (ViewGroup) view.findViewById(R.id.containerConcessionsForPickUp);
        containerConcessionsForDelivery = (ViewGroup) view.findViewById(R.id.containerConcessionsForDelivery);
        commentDisplayTextView = (TextView) view.findViewById(R.id.commentDisplayTextView);
        containerConcessionsForLinkedConcessionBooking = (ViewGroup) view.findViewById(R.id.containerConcessionsForAllocatedLinkedConcessionOnlyBooking);
        headerConcessionsForDelivery = view.findViewById(R.id.headerConcessionsForDelivery);
        headerConcessionsForPickUp = view.findViewById(R.id.headerConcessionsForPickUp);
        containerLinkedConcessions = (ViewGroup) view.findViewById(R.id.containerLinkedConcessions);
        containerLinkedConcessionsBookings = (ViewGroup) view.findViewById(R.id.containerLinkedConcessionsBookings);
        containerLinkedTicket = (ViewGroup) view.findViewById(R.id.containerLinkedTicket);
        bookingTotalView = (BookingTotalView) view.findViewById(R.id.bookingTotalView);
        bookingDetailPrimaryInformationContainer = (ViewGroup) view.findViewById(R.id.bookingDetailPrimaryInformationContainer);
        textViewFeePrice = (TextView) view.findViewById(R.id.textViewFeePrice);
    }

    /**
     * Only the first session is used. A booking with no sessions, or a null first session, leaves
     * the ticket views as the layout defines them.
     */
    private void setupTickets(Booking booking, @Nullable String cinemaId) {
        if (booking.sessions != null && !booking.sessions.isEmpty()) {
            Session session = booking.sessions.get(0);
            if (session != null) {

                List<Ticket> tickets = session.getTickets();

                if (tickets != null && !tickets.isEmpty()) {
                    String ticketList = TicketDisplayFormatting.getTicketListForDisplay(vistaApplication, tickets, "\n");
                    textViewTickets.setText(ticketList);
                    // The ticket container only becomes visible when there is at least one ticket;
                    // each ticket appears on its own line.
                    containerTickets.setVisibility(VISIBLE);
                }

                String formattedTotalTicketPrice = TicketDisplayFormatting.getTotalTicketPrice(tickets, currencyDisplayFormatting, cinemaId);
                textViewTicketsTotalPrice.setText(formattedTotalTicketPrice);

                // A total of zero points sets an empty string rather than a "0 points" label; any
                // other total, such as 120, is formatted through the settings and put into the
                // booking_summary_total_points string.
                double totalPoints = session.getTicketLoyaltyPoints();
                String formattedTotalPoints =
                        totalPoints == 0
                                ? ""
                                : getContext().getString(R.string.booking_summary_total_points, mSettings.getFormattedPoints(totalPoints));
                textViewTicketsTotalPoints.setText(formattedTotalPoints);
            }
        }
    }

    /**
     * A zero fee hides the fee row entirely instead of showing a zero amount. A booking with no
     * cinema formats the fee with a null cinema id, as elsewhere.
     */
    private void setupBookingFee(Booking booking) {
        if(booking.bookingFeeCents != 0) {
            Cinema cinema = booking.getCinema();
            String bookingFeeString = currencyDisplayFormatting.formatCurrency(cinema != null ? cinema.getId() : null,
                    booking.bookingFeeCents);

            textViewFeePrice.setText(bookingFeeString);
            containerBookingFee.setVisibility(VISIBLE);
        } else {
            containerBookingFee.setVisibility(GONE);
        }
    }

    /**
     * Concessions are grouped first, so the delivery and pickup lists read below hold the grouped
     * items.
     */
    private void setupConcessions(Booking booking, @Nullable String cinemaId) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        List<BookingDetailConcessionViewModel> models = new ArrayList<>();

        booking.groupConcessions();

        // A concession-only booking shows all of its concessions in the delivery container with no
        // headers, passing a null header so showConcessions leaves header visibility alone.
        if (booking.isConcessionOnlyBooking()) {

            headerConcessionsForDelivery.setVisibility(GONE);
            headerConcessionsForPickUp.setVisibility(GONE);

            for (BookingConcession concession : booking.concessions) {
                models.add(new BookingDetailConcessionViewModel(concession, stringResources, currencyDisplayFormatting, cinemaId));
            }

            showConcessions(layoutInflater, null, containerConcessionsForDelivery, models);
        } else {
            // For mixed bookings the linked-concession-only container is hidden and the items are
            // split into delivery and pickup lists, each with its own header.
            containerConcessionsForLinkedConcessionBooking.setVisibility(GONE);

            List<BookingDetailConcessionViewModel> concessionForPickup = new ArrayList<>();
            List<BookingDetailConcessionViewModel> concessionForDelivery = new ArrayList<>();

            for (BookingConcession concession : booking.concessionItemsForDelivery) {
                concessionForDelivery.add(new BookingDetailConcessionViewModel(concession, stringResources, currencyDisplayFormatting, cinemaId));
            }

            for (BookingConcession concession : booking.concessionItemsForPickup) {
                concessionForPickup.add(new BookingDetailConcessionViewModel(concession, stringResources, currencyDisplayFormatting, cinemaId));
            }
            showConcessions(layoutInflater, headerConcessionsForDelivery, containerConcessionsForDelivery, concessionForDelivery);
            showConcessions(layoutInflater, headerConcessionsForPickUp, containerConcessionsForPickUp, concessionForPickup);
        }
    }

    /**
     * Rebuilds one concession list. Clearing the container first means a repeat call replaces the
     * rows instead of adding to them. An empty list hides the header, if one was given, and adds
     * no rows.
     */
    private void showConcessions(LayoutInflater layoutInflater, View headerConcession, ViewGroup containerView, List<BookingDetailConcessionViewModel> models) {
        containerView.removeAllViews();

        if (headerConcession != null) {
            headerConcession.setVisibility(models.isEmpty() ? GONE : VISIBLE);
        }

        for (int i = 0; i < models.size(); i++) {
            BookingDetailConcessionViewModel model = models.get(i);

            ConcessionItemRowSummaryBinding concessionItemRowSummaryBinding =
                    ConcessionItemRowSummaryBinding.inflate(layoutInflater, containerView, false);
            concessionItemRowSummaryBinding.setViewModel(model);
            containerView.addView(concessionItemRowSummaryBinding.getRoot());
        }
    }

    /**
     * Hidden when there are no linked bookings or when the active tab is the booking info tab.
     * Only concession-only linked bookings produce a row; others are skipped silently.
     */
    private void setupLinkedConcessions(List<Booking> allocatedLinkedBookings, LayoutInflater layoutInflater, String activeTab) {
        if (allocatedLinkedBookings == null || allocatedLinkedBookings.isEmpty() || BookingInfoContentFragment.TAG.equals(activeTab)) {
            containerLinkedConcessions.setVisibility(GONE);
        } else {
            containerLinkedConcessionsBookings.removeAllViews();

            for (final Booking booking : allocatedLinkedBookings) {

                if (booking.isConcessionOnlyBooking()) {
                    setupLinkedConcessions(booking, layoutInflater);
                }
            }
        }
    }

    /**
     * Builds one summary row for a linked concession-only booking, with title, subtitle and
     * barcode, and makes it open that booking's details when tapped.
     */
    private void setupLinkedConcessions(final Booking booking, LayoutInflater layoutInflater) {
        DeliveredConcessionsBookingViewModel deliveredConcessionsBookingViewModel =
                createDeliveredConcessionsBookingViewModel(booking);

        View linkedConcessionsForDeliveryRow = layoutInflater.inflate(R.layout.concessions_row_summary, containerLinkedConcessionsBookings, false);

        TextView textViewTitle = (TextView) linkedConcessionsForDeliveryRow.findViewById(R.id.textViewTitle);
        textViewTitle.setText(deliveredConcessionsBookingViewModel.getTitle());

        TextView textViewSubtitle = (TextView) linkedConcessionsForDeliveryRow.findViewById(R.id.textViewSubtitle);
        textViewSubtitle.setText(deliveredConcessionsBookingViewModel.getSubtitle());

        ImageView imageViewBarcode = (ImageView) linkedConcessionsForDeliveryRow.findViewById(R.id.imageViewBarcode);

        // The barcode size depends on the configured format: a QR code is square, using the QR
        // width dimension for both sides, while every other format uses the wide width and the
        // standard barcode height.
        BarcodeFormat barcodeFormat = mSettings.getBookingBarcodeFormat();

        int barcodeWidth;
        int barcodeHeight;

        if (barcodeFormat == BarcodeFormat.QR_CODE) {
            //noinspection SuspiciousNameCombination
            barcodeWidth = (int) getResources().getDimension(R.dimen.barcode_width_qr_code);
            //noinspection SuspiciousNameCombination
            barcodeHeight = (int) getResources().getDimension(R.dimen.barcode_width_qr_code);
        } else {
            barcodeWidth = (int) getResources().getDimension(R.dimen.barcode_width_wide);
            barcodeHeight = (int) getResources().getDimension(R.dimen.barcode_height);
        }

        // Dimensions come back as floats in pixels and are truncated to int for the bitmap
        // generator.
        int barcodeMargin = (int) getResources().getDimension(R.dimen.card_margin_lowered);
        imageViewBarcode.setImageBitmap(
                BarcodeGenerator.createBitmap(getResources(),
                        deliveredConcessionsBookingViewModel.getBarcode(),
                        barcodeFormat,
                        barcodeWidth,
                        barcodeHeight,
                        barcodeMargin));

        linkedConcessionsForDeliveryRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The booking parameter is final so this listener can capture it; each row
                // navigates to its own booking id.
                navigationController.showBookingDetails(booking.vistaBookingId);
            }
        });

        containerLinkedConcessionsBookings.addView(linkedConcessionsForDeliveryRow);
    }

    private void setupLinkedTickets(Booking linkedTicketBooking, LayoutInflater layoutInflater) {
        // Inflated with attachToRoot true, so the card is added to containerLinkedTicket straight
        // away.
        BookingInfoLinkedCardViewBinding bookingInfoLinkedCardViewBinding =
                DataBindingUtil.inflate(layoutInflater, R.layout.booking_info_linked_card_view, containerLinkedTicket, true);

        LinkedBookingTicketViewModel linkedBookingTicketViewModel
                = new LinkedBookingTicketViewModel(getContext(), linkedTicketBooking, dateFormatProvider, cdnUrlFactory, navigationController, mBookingService);
        bookingInfoLinkedCardViewBinding.setViewModel(linkedBookingTicketViewModel);
    }

    /**
     * Requires at least one concession, because the title comes from the description of the first
     * one. The subtitle joins every concession, each formatted with its quantity and description.
     */
    private DeliveredConcessionsBookingViewModel createDeliveredConcessionsBookingViewModel(Booking deliveredConcessionsBooking) {

        String cinemaAddress = deliveredConcessionsBooking.concessions.get(0).description;

        StringBuilder stringBuilder = new StringBuilder();
        for (BookingConcession bookingConcession : deliveredConcessionsBooking.concessions) {

            // The separator goes in only between items, so items A and B give "A" + separator +
            // "B" with nothing at either end.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(stringResources.getString(R.string.concession_list_separator));
            }

            stringBuilder.append(
                    getContext()
                            .getString(
                                    R.string.delivered_on_linked_booking_concession_item_for_description,
                                    bookingConcession.quantityBooked,
                                    bookingConcession.description)
            );
        }

        String concessions = stringBuilder.toString();

        String barcode = deliveredConcessionsBooking.barcode;

        return new DeliveredConcessionsBookingViewModel(this, cinemaAddress, concessions, barcode);
    }

    /**
     * Entry point that fills every section. It needs fragmentActivity set first, and it adds
     * primary information views to their container without clearing it.
     */
    public void setupViews(String activeTab) {
        Booking booking;
        List<Booking> allocatedLinkedBookings = null;

        // With a booking id, the main booking and its linked bookings are looked up by id.
        // Otherwise the booking comes from the order state and allocatedLinkedBookings stays null,
        // which hides the linked concessions section.
        if (!StringUtils.isEmpty(vistaBookingId)) {

            booking = mBookingService.getBookingDetailsForId(vistaBookingId);

            if (mLinkedBookingsIds != null && mLinkedBookingsIds.length > 0) {
                allocatedLinkedBookings = new ArrayList<>();
                for (final String mLinkedBookingsId : mLinkedBookingsIds) {
                    Booking linkedBooking = mBookingService.getBookingDetailsForId(mLinkedBookingsId);
                    if (linkedBooking != null) {
                        allocatedLinkedBookings.add(linkedBooking);
                    }
                }
            }
        } else {

            booking = mBookingService.getBookingFromOrderState();
        }

        // Null when the booking has no cinema; it is passed on to the currency and ticket
        // formatting for the tickets and concessions.
        @Nullable String cinemaId = null;
        if (booking.cinema != null) {
            cinemaId = booking.cinema.getId();
        }
        setupTickets(booking, cinemaId);
        setupConcessions(booking, cinemaId);
        setupLinkedConcessions(allocatedLinkedBookings, fragmentActivity.getLayoutInflater(), activeTab);

        setupBookingFee(booking);

        // Checks whether the ticket booking has been allocated to the concession booking or not.
        if (booking.isConcessionOnlyBooking() && booking.isLinkedBooking() && !BookingInfoContentFragment.TAG.equals(activeTab)) {
            // The linked ticket card is only built for a concession-only booking that is linked to
            // another booking, and not on the booking info tab; in every other case the container
            // is hidden.
            Booking linkedTicketBooking = mBookingService.getBookingDetailsForId(booking.LinkedBookingId);
            setupLinkedTickets(linkedTicketBooking, fragmentActivity.getLayoutInflater());
        } else {
            containerLinkedTicket.setVisibility(GONE);
        }
        setupPrimaryInformation(booking);

        // The second argument is passed as true for this detail screen.
        bookingTotalView.setBooking(booking, true);

        setupDeliveryInformationDisplayView(booking.orderComment);
    }

    /**
     * A concession-only booking always gets its title row first. A linked booking stops after
     * that. Otherwise the layout is chosen like this: a delivery-only concession booking gets
     * session info plus cinema information; no sessions or a first session with no seats gets the
     * unallocated seating view; anything else gets cinema information with seats.
     */
    private void setupPrimaryInformation(Booking booking) {

        if (booking.isConcessionOnlyBooking()) {
            setupConcessionTitle(booking);
        }

        if (booking.isLinkedBooking()) {
            return;
        }

        if (booking.isDeliveryOnlyConcessionBooking()) {

            trySetupSessionInfoForDelivery(booking);

            setupCinemaInformation(booking);

        } else if (booking.sessions.isEmpty()) {
            Logger.log("sessions is empty");
            setupCinemaInformationUnallocatedSeating(booking);
        } else if (booking.sessions.get(0).getSeats().isEmpty()) {
            setupCinemaInformationUnallocatedSeating(booking);
        } else {
            setupCinemaInformation(booking);
        }
    }

    private void setupCinemaInformation(Booking booking) {
        // Inflated with no parent and then added, so the binding is attached with
        // DataBindingUtil.bind on the existing view.
        View view = fragmentActivity.getLayoutInflater().inflate(R.layout.booking_detail_cinema_information, null);
        bookingDetailPrimaryInformationContainer.addView(view);

        BookingDetailCinemaInformationBinding bookingDetailCinemaInformationBinding = DataBindingUtil.bind(view);

        // The restored expansion flags go to the view model so the seat rows come back expanded as
        // before; a null array means no restored state.
        bookingDetailCinemaInformationViewModel = new BookingDetailCinemaInformationViewModel(booking, getContext(), view, isSeatExpandedArray);

        bookingDetailCinemaInformationBinding.setViewModel(bookingDetailCinemaInformationViewModel);
    }

    private void trySetupSessionInfoForDelivery(Booking booking) {

        // Nothing is added when there is no delivery info. Otherwise a title of film title, a
        // space, then the short showtime is built; the space is always appended, so a film "X"
        // with no showtime gives "X ".
        if (booking.deliveryInfo != null) {
            LayoutInflater layoutInflater = fragmentActivity.getLayoutInflater();

            StringBuilder stringBuilder = new StringBuilder();
            TextView deliveryTicketTitleView = (TextView) layoutInflater.inflate(R.layout.delivery_ticket_title, null);
            bookingDetailPrimaryInformationContainer.addView(deliveryTicketTitleView);

            if(booking.deliveryInfo.filmTitle != null && !booking.deliveryInfo.filmTitle.isEmpty()) {
                stringBuilder.append(booking.deliveryInfo.filmTitle);
            }

            stringBuilder.append(" ");

            if(booking.deliveryInfo.showtime != null) {
                stringBuilder.append(dateFormatProvider.shortTime(booking.deliveryInfo.showtime.toDateTime()));
            }

            deliveryTicketTitleView.setText(stringBuilder.toString());
        }
    }

    private void setupCinemaInformationUnallocatedSeating(final Booking booking) {
        View bookingInfoUnallocatedSeating = fragmentActivity.getLayoutInflater().inflate(R.layout.booking_info_unallocated_seating, null, false);
        bookingDetailPrimaryInformationContainer.addView(bookingInfoUnallocatedSeating);
        // These lookups search the whole primary information container and return the first
        // matching view, which is the one inflated just above when nothing else in the container
        // shares the ids.
        TextView textViewCinemaName = (TextView) bookingDetailPrimaryInformationContainer.findViewById(R.id.textViewCinemaName);
        TextView textViewUnallocatedSeating = (TextView) bookingDetailPrimaryInformationContainer.findViewById(R.id.textViewUnallocatedSeating);

        textViewCinemaName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

                CinemaDetailsDialogFragment dialogFragment = (CinemaDetailsDialogFragment) fragmentManager.findFragmentByTag(CinemaDetailsDialogFragment.TAG);

                // A dialog is only shown when none with this tag is already in the fragment
                // manager, so repeated taps don't stack dialogs. The cinema id goes in under the
                // "cinemaId" argument key.
                if (dialogFragment == null) {
                    dialogFragment = new CinemaDetailsDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("cinemaId", booking.cinema.getId());
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(fragmentManager, CinemaDetailsDialogFragment.TAG);
                }
            }
        });

        SpannableString cinemaName = getCinemaName(booking);
        String screenName = getScreenName(booking);
        StringBuilder screenText = new StringBuilder();

        // The screen name follows the cinema name after a comma: screen "3" gives ", 3", and an
        // empty screen name leaves the text empty.
        if (!screenName.isEmpty()) {
            screenText.append(", ");
            screenText.append(screenName);
        }

        textViewCinemaName.setText(cinemaName);
        textViewUnallocatedSeating.setText(screenText.toString());
    }

    private void setupConcessionTitle(Booking booking) {
        BookingInfoDeliveryDetailTitleBinding bookingInfoDeliveryDetailTitleBinding
                = BookingInfoDeliveryDetailTitleBinding.inflate(fragmentActivity.getLayoutInflater(), bookingDetailPrimaryInformationContainer, true);
        bookingInfoDeliveryDetailTitleBinding.setBooking(booking);
    }

    /**
     * Underlines the whole cinema name so it reads as tappable; a booking with no cinema gives an
     * empty, unstyled string.
     */
    public SpannableString getCinemaName(Booking booking) {
        SpannableString spannedCinemaName;
        if (booking.cinema == null) {
            spannedCinemaName = new SpannableString("");
        } else {
            spannedCinemaName = new SpannableString(booking.cinema.getName());
            spannedCinemaName.setSpan(new UnderlineSpan(), 0, booking.cinema.getName().length(), 0);
        }

        return spannedCinemaName;
    }

    /**
     * Reads the screen name of the first session, or an empty string when there are no sessions or
     * the name is null, so callers can call isEmpty safely.
     */
    public String getScreenName(Booking booking) {
        String screenName = "";
        if (booking.sessions != null && !booking.sessions.isEmpty()) {
            screenName = booking.sessions.get(0).getScreenName();
            if (screenName == null)
                screenName = "";
        }

        return screenName;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        // Flags are written only when cinema information was set up. Flag i records whether seat
        // row spec i is expanded, so the array lines up by index with the rows rebuilt later.
        if (bookingDetailCinemaInformationViewModel != null) {
            List<BookingRowSpec> bookingRowSpecs = bookingDetailCinemaInformationViewModel.getSpecs();

            boolean[] mIsSeatExpandedArray = new boolean[bookingRowSpecs.size()];

            for (int i = 0; i < bookingRowSpecs.size(); i++) {
                mIsSeatExpandedArray[i] = bookingRowSpecs.get(i).isExpanded();
            }

            bundle.putBooleanArray(BOOKING_DETAIL_CINEMA_INFORMATION_EXPANDED_SEAT_LIST, mIsSeatExpandedArray);
        }

        // The superclass state is nested inside this Bundle so onRestoreInstanceState can hand it
        // back unchanged.
        final Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable(BOOKING_DETAIL_VIEW_TAG, superState);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A Bundle is unpacked into the expansion flags, which are null if the key is absent, and
        // the nested superclass state; any other state object goes straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            isSeatExpandedArray = bundle.getBooleanArray(BOOKING_DETAIL_CINEMA_INFORMATION_EXPANDED_SEAT_LIST);
            state = bundle.getParcelable(BOOKING_DETAIL_VIEW_TAG);
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * Shows the order comment only when it is non-empty; otherwise the comment view is removed
     * from the layout.
     */
    private void setupDeliveryInformationDisplayView(String comment) {
        if (!StringUtils.isEmpty(comment)) {
            commentDisplayTextView.setVisibility(VISIBLE);
            commentDisplayTextView.setText(comment);
        } else {
            commentDisplayTextView.setVisibility(GONE);
        }
    }

}
