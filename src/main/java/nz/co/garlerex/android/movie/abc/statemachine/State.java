package nz.co.garlerex.android.movie.abc.statemachine;

/**
 * The steps of the purchase flows. NONE is the state before any flow starts and after backing out
 * of its first step.
 */
public enum State {
    NONE,
    FILM_SESSION_SELECTION,
    CINEMA_SESSION_SELECTION,
    CINEMA_FOR_FOOD_SELECTION,
    CONCESSION_DELIVERY_MODE_SELECTION,
    SEAT_SELECTION,
    CONCESSION_SELECTION,
    CONCESSION_PICKUP_OR_DELIVERY_SELECTION,
    ORDER_SUMMARY,
    PAYMENT
}
