package nz.co.garlerex.android.movie.abc.eventbus.events;

/**
 * Posted when the search text has changed.
 */
public class SearchTextChangedEvent {
}
