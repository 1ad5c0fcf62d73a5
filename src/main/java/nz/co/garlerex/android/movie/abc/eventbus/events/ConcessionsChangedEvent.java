package nz.co.garlerex.android.movie.abc.eventbus.events;

/**
 * Posted when the chosen food and drink has changed.
 */
public class ConcessionsChangedEvent {
}
