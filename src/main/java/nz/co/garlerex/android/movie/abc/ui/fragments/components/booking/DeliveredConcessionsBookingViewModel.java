package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking;

import nz.co.garlerex.android.movie.abc.R;

/**
 * A food and drink order delivered for the booking shown: where it goes, what it holds and the
 * barcode to show for it.
 */
public class DeliveredConcessionsBookingViewModel {
    private final String title;
    private final String subtitle;
    private final String barcode;

    public DeliveredConcessionsBookingViewModel(BookingDetailView view, String cinemaAddress, String concessions,
                                                String barcode) {
        // The title embeds the cinema address. The view is used only for its context and is not
        // kept.
        this.title = view.getContext().getString(R.string.delivered_concessions_title, cinemaAddress);
        this.subtitle = concessions;
        this.barcode = barcode;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBarcode() {
        return barcode;
    }
}
