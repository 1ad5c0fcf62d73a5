/*
 * Fills a session row for one cinema: the cinema's name is the title. Each tapped time is reported
 * to the listener together with the whole cinema row, so the handler gets both the session and the
 * cinema it plays at.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions;

import android.content.Context;

import nz.co.garlerex.android.movie.abc.feature.sessions.SessionRowView;
import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaRowModel;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.SessionTapEvent;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionItemModel;

/**
 * A cinema and its session times in a film's session list.
 */
public class CinemaRowView extends SessionRowView {

    public CinemaRowView(Context context) {
        super(context);
    }

    public void populateModel(final CinemaRowModel cinemaRow, final SessionAndCinemaEvent listener, boolean isLast) {
        // The anonymous SessionTapEvent captures cinemaRow, adding the row model that the
        // one-argument tap event lacks.
        populate(cinemaRow.cinema.getName(), cinemaRow.sessions, new SessionTapEvent() {
            @Override
            public void onSessionTap(SessionItemModel sessionItem) {
                listener.onSessionAndCinema(sessionItem, cinemaRow);
            }
        }, isLast);
    }
}
