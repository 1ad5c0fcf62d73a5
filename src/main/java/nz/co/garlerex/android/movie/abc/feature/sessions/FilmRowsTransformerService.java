package nz.co.garlerex.android.movie.abc.feature.sessions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowModel;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionItemModel;
import nz.co.garlerex.android.movie.abc.models.Session;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Groups a cinema's sessions into one row per film, films in the order of their first session.
 * Sessions of a film that is not loaded are left out.
 */
public class FilmRowsTransformerService implements ISessionsTransformerService<FilmRowModel> {

    @Override
    public List<FilmRowModel> sessionsToRows(List<Session> sessions) {
        // Times use the short style of the default locale.
        DateTimeFormatter timeFormat = DateTimeFormat.shortTime();
        // Insertion order keeps films in the order of their first session.
        Map<String, FilmRowModel> rows = new LinkedHashMap<>();
        for (Session session : sessions) {
            if (session.getFilm() == null) {
                continue;
            }
            FilmRowModel row = rows.get(session.getFilm().getId());
            if (row == null) {
                row = new FilmRowModel(session.getFilm(), new ArrayList<SessionItemModel>());
                rows.put(row.getFilmId(), row);
            }
            // Within a row, sessions keep the order of the input list.
            row.sessions.add(new SessionItemModel(session, timeFormat.print(session.getShowtime())));
        }
        return new ArrayList<>(rows.values());
    }
}
