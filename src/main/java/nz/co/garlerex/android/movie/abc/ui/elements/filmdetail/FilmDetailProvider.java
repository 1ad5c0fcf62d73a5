package nz.co.garlerex.android.movie.abc.ui.elements.filmdetail;

import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Session;

/**
 * What a film's header shows: its image and the detail lines for one of its sessions.
 */
public interface FilmDetailProvider {

    String getImageUrl(Film film);

    /**
     * Returns the detail text for one session; the shown provider returns null when the session is
     * null.
     */
    String getDetails(Film film, Session session);
}
