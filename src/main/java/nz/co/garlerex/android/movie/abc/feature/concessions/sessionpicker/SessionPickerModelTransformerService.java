/*
 * Converts sessions into picker rows, one SessionLineModel per session in input order, so an empty
 * list gives an empty result. Each row holds the session's attribute models, the screen name and
 * the title of the film currently selected in order state.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.sessionpicker;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.appservice.AttributeService;
import nz.co.garlerex.android.movie.abc.appservice.FilmService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;
import nz.co.garlerex.android.movie.abc.feature.sessions.ISessionsTransformerService;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Session;

import com.google.inject.Inject;

public class SessionPickerModelTransformerService implements ISessionsTransformerService<SessionLineModel> {

    private final IOrderStateReader orderState;
    private final AttributeService attributeService;
    private final FilmService filmService;

    @Inject
    public SessionPickerModelTransformerService(IOrderStateReader orderState, AttributeService attributeService, FilmService filmService) {
        this.orderState = orderState;
        this.attributeService = attributeService;
        this.filmService = filmService;
    }

    @Override
    public List<SessionLineModel> sessionsToRows(List<Session> sessions) {
        List<SessionLineModel> lineModels = new ArrayList<>();

        for(Session session : sessions){
            // The film is looked up on each pass from the selected film id, not from the session,
            // so every row gets the same title; a null film would fail at getTitle.
            Film film = filmService.getFilmForId(orderState.getSelectedFilmId());
            lineModels.add(new SessionLineModel(attributeService.buildSessionAttributeModels(session),
                    film.getTitle(), session.getScreenName()));
        }

        return lineModels;
    }
}
