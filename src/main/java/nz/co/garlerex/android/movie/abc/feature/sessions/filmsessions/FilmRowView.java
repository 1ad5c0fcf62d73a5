/*
 * Fills a session row for one film: the film's title heads the row. A tap on any time goes to the
 * listener along with the film row it belongs to.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions;

import android.content.Context;

import nz.co.garlerex.android.movie.abc.feature.sessions.SessionRowView;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowModel;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionItemModel;

/**
 * A film and its session times in a cinema's session list.
 */
public class FilmRowView extends SessionRowView {

    public FilmRowView(Context context) {
        super(context);
    }

    public void populateModel(final FilmRowModel filmRow, final SessionAndFilmEvent listener, boolean isLast) {
        // Wrapping the listener captures filmRow, which turns the one-argument SessionTapEvent
        // into the two-argument SessionAndFilmEvent.
        populate(filmRow.film.getTitle(), filmRow.sessions, new SessionTapEvent() {
            @Override
            public void onSessionTap(SessionItemModel sessionItem) {
                listener.onSessionAndFilm(sessionItem, filmRow);
            }
        }, isLast);
    }
}
