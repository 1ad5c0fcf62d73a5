package nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models;

import nz.co.garlerex.android.movie.abc.models.Session;

/**
 * A session in a session list, with its showtime as shown.
 */
public class SessionItemModel {
    public final Session session;
    /**
     * Formatted once, when the item is built; later format changes do not reach it.
     */
    private final String timeFormatted;

    public SessionItemModel(Session session, String timeFormatted) {
        this.session = session;
        this.timeFormatted = timeFormatted;
    }

    /**
     * The session's id across cinemas.
     */
    public String getId() {
        return session.getID();
    }

    /**
     * The cinema's own id for the session.
     */
    public String getSessionId() {
        return session.getSessionId();
    }

    public String getTimeFormatted() {
        return timeFormatted;
    }

    /**
     * True when food can be delivered to seats at this session.
     */
    public boolean isDeliverable() {
        // A null flag counts as not deliverable.
        return Boolean.TRUE.equals(session.getHasDeliverableArea());
    }
}
