package nz.co.garlerex.android.movie.abc.eventbus.events;

/**
 * Posted when the device's location has changed.
 */
public class LocationChangedEvent {
}
