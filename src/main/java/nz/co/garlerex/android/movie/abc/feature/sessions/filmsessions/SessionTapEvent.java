package nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions;

import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionItemModel;

/**
 * Told when a session time is tapped.
 */
public interface SessionTapEvent {
    /**
     * Row views wrap this and add their own row to the call.
     */
    void onSessionTap(SessionItemModel sessionItem);
}
