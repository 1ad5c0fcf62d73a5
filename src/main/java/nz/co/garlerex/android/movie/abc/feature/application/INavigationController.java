package nz.co.garlerex.android.movie.abc.feature.application;

/**
 * Moves between the app's screens and shows short alerts, always on the activity in front.
 */
public interface INavigationController {

    /**
     * @param imagePath the address of the image shown over the booking, or null for none
     */
    void navigateToBookingDetail(String bookingId, String imagePath);

    /**
     * Opens the booking with no image shown over it.
     */
    default void showBookingDetails(String bookingId) {
        navigateToBookingDetail(bookingId, null);
    }

    /**
     * messageResId is a string resource id, not the text itself.
     */
    void showCroutonAlert(int messageResId);
}
