/*
 * Has no members, matching ITicketingService, which declares none.
 */
package nz.co.garlerex.android.movie.abc.appservice;

public class TicketingService implements ITicketingService {
}
