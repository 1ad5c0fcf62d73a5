package nz.co.garlerex.android.movie.abc.feature.sessions;

import nz.co.garlerex.android.movie.abc.models.Session;

import com.google.common.base.Predicate;
import org.joda.time.DateTime;

/**
 * Decides which sessions a session list may still offer for booking.
 */
public interface ISessionFilteringService {

    /**
     * Accepts the sessions that can still be booked at the given time.
     */
    Predicate<Session> getSessionDatePredicate(DateTime now);
}
