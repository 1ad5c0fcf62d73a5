/*
 * Shows one booking using the id, image path and home tab stored in its arguments by newInstance.
 * With no image path the image view is hidden. An empty barcode hides the barcode button;
 * otherwise a tap opens the QR code screen or the barcode screen, chosen by the app setting at the
 * time of the tap. The start-my-order card is inflated only for a session with a deliverable area
 * whose delivery end time is still to come. The detail view gets the booking id, the tab, and the
 * ids of cached bookings linked to this one.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.google.zxing.BarcodeFormat;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.databinding.BookingInfoStartMyOrderBinding;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.ui.activities.BookingDetailQRCodeActivity;
import nz.co.garlerex.android.movie.abc.ui.activities.BookingDetailsBarcodeActivity;
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaFragment;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingDetailView;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingInfoStartMyOrderViewModel;

import unnamed.StringUtils;

/**
 * One booking: its image, a button showing its barcode full screen, a card starting a food and
 * drink order for it while food can still be brought to its seats, and its details, with the
 * bookings on this device that were ordered for it.
 */
public class BookingInfoContentFragment extends VistaFragment {
    public static final String TAG = "BookingInfoContentFragment";
    /**
     * These keys are shared by newInstance, which writes them, and onCreateView, which reads them
     * back, so the two must match.
     */
    private static final String ARG_BOOKING_ID = "bookingId";
    private static final String ARG_IMAGE_PATH = "imagePath";
    private static final String ARG_ACTIVE_TAB = "activeTab";

    @Inject
    private BookingService bookingService;

    @Inject
    private AppSettings appSettings;

    @Inject
    private Picasso picasso;

    @Inject
    private IOrderStateService orderStateService;

    /**
     * @param activeTab the tab of the home screen the booking is shown over
     */
    public static BookingInfoContentFragment newInstance(String bookingId, String imagePath, String activeTab) {
        Bundle args = new Bundle();
        args.putString(ARG_BOOKING_ID, bookingId);
        args.putString(ARG_IMAGE_PATH, imagePath);
        args.putString(ARG_ACTIVE_TAB, activeTab);
        BookingInfoContentFragment fragment = new BookingInfoContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking_info, container, false);
        // The arguments exist only when the fragment was made by newInstance.
        final String bookingId = getArguments().getString(ARG_BOOKING_ID);

        ImageView imageView = (ImageView) view.findViewById(R.id.booking_info_image);
        String imagePath = getArguments().getString(ARG_IMAGE_PATH);
        if (imagePath == null) {
            imageView.setVisibility(View.GONE);
        } else {
            picasso.load(imagePath).into(imageView);
        }

        // The booking is used without a null check, so the id must resolve to a booking here.
        Booking booking = bookingService.getBookingDetailsForId(bookingId);
        View barcodeButton = view.findViewById(R.id.booking_info_show_barcode);
        if (StringUtils.isEmpty(booking.barcode)) {
            barcodeButton.setVisibility(View.GONE);
        } else {
            barcodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The format is read on each tap rather than when the view is built.
                    if (appSettings.getBookingBarcodeFormat() == BarcodeFormat.QR_CODE) {
                        BookingDetailQRCodeActivity.startNewInstance(getActivity(), bookingId);
                    } else {
                        BookingDetailsBarcodeActivity.startNewInstance(getActivity(), bookingId);
                    }
                }
            });
        }

        // Boolean.TRUE.equals treats a null flag as false. A null end time also skips the card, so
        // an unknown delivery window never offers an order.
        Session session = booking.getSession(null);
        if (session != null && Boolean.TRUE.equals(session.getHasDeliverableArea())
                && session.getDeliveryEndTime() != null && session.getDeliveryEndTime().isAfterNow()) {
            // Inflating with attachToRoot true adds the card straight into its holder; when the
            // checks fail, the holder stays empty.
            BookingInfoStartMyOrderBinding.inflate(inflater, (ViewGroup) view.findViewById(R.id.booking_info_start_my_order), true)
                    .setViewModel(new BookingInfoStartMyOrderViewModel(booking, orderStateService));
        }

        BookingDetailView detailView = (BookingDetailView) view.findViewById(R.id.booking_info_detail_view);
        detailView.setFragmentActivity(getActivity());
        detailView.setVistaBookingId(bookingId);
        detailView.setLinkedBookingIds(getLinkedBookingIds(bookingId));
        detailView.setupViews(getArguments().getString(ARG_ACTIVE_TAB));
        return view;
    }

    /**
     * Scans the cached bookings for those whose LinkedBookingId equals this id and collects their
     * vistaBookingId. For example, with B2 linked to B1 and B3 linked to B9, the id B1 gives [B2].
     * A null cache, or no matches, gives an empty array. bookingId must be non-null because equals
     * is called on it.
     */
    private String[] getLinkedBookingIds(String bookingId) {
        List<String> ids = new ArrayList<>();
        List<Booking> bookings = bookingService.getBookingsFromCache();
        if (bookings != null) {
            for (Booking booking : bookings) {
                if (bookingId.equals(booking.LinkedBookingId)) {
                    ids.add(booking.vistaBookingId);
                }
            }
        }
        return ids.toArray(new String[ids.size()]);
    }
}
