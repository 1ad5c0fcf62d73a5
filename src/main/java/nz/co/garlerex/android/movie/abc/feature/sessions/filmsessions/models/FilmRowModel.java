package nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models;

import java.util.List;

import nz.co.garlerex.android.movie.abc.models.Film;

/**
 * A film and its sessions, one row of a cinema's session list.
 */
public class FilmRowModel {
    public final Film film;
    /**
     * The row's sessions, shown as times in this order.
     */
    public final List<SessionItemModel> sessions;

    public FilmRowModel(Film film, List<SessionItemModel> sessions) {
        this.film = film;
        this.sessions = sessions;
    }

    public String getFilmId() {
        return film.getId();
    }
}
