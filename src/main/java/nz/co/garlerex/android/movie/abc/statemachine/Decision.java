package nz.co.garlerex.android.movie.abc.statemachine;

/**
 * The questions a flow asks to pick its next state; TransitionFactory builds a Transition for each.
 */
public enum Decision {
    USE_SEAT_SELECTION,
    USE_DELIVERY_SEAT_SELECTION,
    HAS_CONCESSIONS,
    HAS_FILM_SELECTED,
    IS_CONCESSION_LIST_OPTIONS_PICKUP_SELECTED,
    REQUIRES_PICKUP_OR_DELIVERY_SELECTION,
    IS_FOOD_AND_DRINK_MODE_PICKUP_ONLY
}
