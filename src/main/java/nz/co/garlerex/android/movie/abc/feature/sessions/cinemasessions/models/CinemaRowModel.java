package nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models;

import java.util.List;

import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionItemModel;
import nz.co.garlerex.android.movie.abc.models.Cinema;

/**
 * A cinema and its sessions, one row of a film's session list.
 */
public class CinemaRowModel {
    public final Cinema cinema;
    /**
     * sessionsToRows adds to this list while it builds the row, and the row view shows the
     * sessions in this order.
     */
    public final List<SessionItemModel> sessions;

    public CinemaRowModel(Cinema cinema, List<SessionItemModel> sessions) {
        this.cinema = cinema;
        this.sessions = sessions;
    }

    public String getCinemaId() {
        return cinema.getId();
    }
}
