package nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions;

import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaRowModel;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionItemModel;

/**
 * Told when a session in a cinema row is tapped.
 */
public interface SessionAndCinemaEvent {
    /**
     * cinema is the row the tapped session belongs to.
     */
    void onSessionAndCinema(SessionItemModel sessionItem, CinemaRowModel cinema);
}
