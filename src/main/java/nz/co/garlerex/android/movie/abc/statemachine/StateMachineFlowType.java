package nz.co.garlerex.android.movie.abc.statemachine;

/**
 * The purchase flows the state machine runs.
 */
public enum StateMachineFlowType {
    FilmsFirst,
    CinemasFirst,
    CinemaSelection,
    FoodAndDrink,
    FoodAndDrinkExistingBooking
}
