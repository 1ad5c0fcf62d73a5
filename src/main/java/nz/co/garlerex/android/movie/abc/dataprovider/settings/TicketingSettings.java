package nz.co.garlerex.android.movie.abc.dataprovider.settings;

/**
 * Ticketing settings. The screens that take them read none yet.
 */
public interface TicketingSettings {
}
