/*
 * Clears the order and seeds it for one purchase flow, chosen by what the user starts from: a
 * film, a cinema, food at a cinema, food for an existing booking, or pickup.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data;

import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.Film;

/**
 * Starts a new order for each kind of purchase flow.
 */
public interface IOrderStateService {

    void resetOrderStateForFilmsFirstPurchaseFlow(Film film);

    void resetOrderStateForCinemasFirstPurchaseFlow(Cinema cinema);

    void resetOrderStateForFoodPurchaseFlow(Cinema cinema);

    void resetOrderStateForFoodPurchaseFlowExistingBooking(Booking existingBooking, String existingBookingSessionId);

    /**
     * Takes only a cinema id, unlike the other cinema-based resets.
     */
    void resetOrderStateForFoodPurchaseFlowPickUp(String cinemaId);
}
