package nz.co.garlerex.android.movie.abc.appservice;

/**
 * Ticket selection for a session; the session lists hold it for the ticketing step.
 */
public interface ITicketingService {
}
