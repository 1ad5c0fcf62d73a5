package nz.co.garlerex.android.movie.abc.dataprovider.data;

import nz.co.garlerex.android.movie.abc.models.SelectedSeats;

/**
 * Read access to the current order's values.
 */
public interface IOrderStateReader {

    boolean isFoodAndDrinkFlow();

    String getSelectedCinemaId();

    String getSelectedFilmId();

    String getIndexingSessionId();

    String getTicketingSessionId();

    /**
     * The id that server requests carry for this order's user session.
     */
    String getUserSessionId();

    String getOrderComment();

    /**
     * 0 not chosen yet, 1 delivery to the seat, 2 counter pickup, 3 either.
     */
    int getConcessionDeliveryMode();

    SelectedSeats getSelectedSeats();
}
