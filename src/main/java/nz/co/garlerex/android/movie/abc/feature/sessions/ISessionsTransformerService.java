package nz.co.garlerex.android.movie.abc.feature.sessions;

import java.util.List;

import nz.co.garlerex.android.movie.abc.models.Session;

/**
 * Turns a list of sessions into the rows a session list shows.
 */
public interface ISessionsTransformerService<T> {

    /**
     * Called with the sessions of the selected day that pass the current filter.
     */
    List<T> sessionsToRows(List<Session> sessions);
}
