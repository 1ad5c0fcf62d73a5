package nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions;

import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowModel;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionItemModel;

/**
 * Told when a session in a film row is tapped.
 */
public interface SessionAndFilmEvent {
    /**
     * filmRow is the row the tapped session belongs to.
     */
    void onSessionAndFilm(SessionItemModel session, FilmRowModel filmRow);
}
