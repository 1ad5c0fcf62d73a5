/*
 * Builds a filter that keeps only the sessions still ahead of a given moment. The moment is
 * captured when the predicate is made, so an older predicate keeps judging against its older time.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions;

import nz.co.garlerex.android.movie.abc.models.Session;

import com.google.common.base.Predicate;
import org.joda.time.DateTime;

public class SessionFilteringService implements ISessionFilteringService {

    /**
     * A session can be booked until it starts.
     */
    @Override
    public Predicate<Session> getSessionDatePredicate(final DateTime now) {
        return new Predicate<Session>() {
            @Override
            public boolean apply(Session session) {
                // A session with no showtime is rejected. One starting exactly at now is rejected
                // too, because isAfter is strict.
                return session.getShowtime() != null && session.getShowtime().isAfter(now);
            }
        };
    }
}
