package nz.co.garlerex.android.movie.abc.appservice;

/**
 * Seat selection for a session; the session lists hold it for the seating step.
 */
public interface ISeatService {
}
