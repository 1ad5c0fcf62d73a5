package nz.co.garlerex.android.movie.abc.eventbus.events;

/**
 * Posted when the basket should be read again.
 */
public class BasketShouldUpdateEvent {
}
