package nz.co.garlerex.android.framework.model.seating;

/**
 * How the seat map is drawn.
 */
public class SeatDisplaySettings {
}
