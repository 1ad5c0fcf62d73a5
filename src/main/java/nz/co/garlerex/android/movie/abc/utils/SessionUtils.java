/*
 * Helpers over booking sessions: pick the session for a day serial or else the first one, work out
 * when a session ends from its film's runtime, and search its attribute short names for text. A
 * missing session, film, runtime or attribute list gives null or false rather than an exception.
 */
package nz.co.garlerex.android.movie.abc.utils;

import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Session;

import org.joda.time.DateTime;

public class SessionUtils {

    public static Session retrieveFirstSession(Booking booking, String sessionDaySerial) {
        Session session = null;
        // A given serial takes precedence: whatever getSession returns for it, null included, is
        // the result, with no fall back to the first session.
        if(sessionDaySerial != null) {
            session = booking.getSession(sessionDaySerial);
        }
        else if (booking.sessions != null && !booking.sessions.isEmpty()) {
            session = booking.sessions.get(0);
        }
        return session;
    }

    public static DateTime calculateSessionEndTime(Session session) {
        DateTime sessionEndTime = null;
        if (session != null) {
            DateTime startTime = session.getShowtime();
            Film film = session.getFilm();

            if (film != null && film.getRunTime() != null) {
                // Example: a 19:30 showtime and a runtime of 125 minutes gives 21:35. The session
                // is assumed to have a showtime.
                sessionEndTime = startTime.plusMinutes(film.getRunTime());
            }
        }
        return sessionEndTime;
    }

    public static boolean doesSessionAttributesContainString(Session selectedSession, String text) {
        boolean containString = false;
        if (selectedSession != null) {
            String[] attributeShortNames = selectedSession.getAttributeShortNames();
            if (attributeShortNames != null) {
                for (String attributeName : attributeShortNames) {
                    // Case-sensitive substring match, so text "3D" matches an attribute "3D HFR"
                    // but not "3d".
                    if (attributeName.contains(text)) {
                        return true;
                    }
                }
            }
        }
        return containString;
    }
}
