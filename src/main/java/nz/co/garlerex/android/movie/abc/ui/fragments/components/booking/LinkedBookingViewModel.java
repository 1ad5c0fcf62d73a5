package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking;

import android.databinding.ObservableField;

/**
 * A card for a booking linked to the one shown: title, subtitle and image; tapping it opens that
 * booking.
 */
public abstract class LinkedBookingViewModel {
    /**
     * Observable, so a bound view updates when a subclass sets the URL.
     */
    public final ObservableField<String> imageUrl = new ObservableField<>();

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract void onClicked();
}
