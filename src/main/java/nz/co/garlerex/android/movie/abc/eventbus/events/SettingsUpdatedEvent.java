package nz.co.garlerex.android.movie.abc.eventbus.events;

/**
 * Posted when the app's settings have been updated.
 */
public class SettingsUpdatedEvent {
}
