package nz.co.garlerex.android.movie.abc.appservice;

import android.text.format.DateFormat;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.models.Film;

import org.joda.time.DateTime;

/**
 * A film is on advance sale until its advance booking date, when its sessions can be booked.
 */
public class AdvanceSalesService implements IAdvanceSalesService {

    private final VistaApplication application;
    private final FilmService filmService;

    @Inject
    public AdvanceSalesService(VistaApplication application, FilmService filmService) {
        this.application = application;
        this.filmService = filmService;
    }

    @Override
    public boolean isAdvanceSale(String filmId) {
        // Looks the film up on every call, so the answer changes once the sale date passes.
        return getSaleDate(filmId) != null;
    }

    /**
     * Says when tickets go on sale; null for a film that is not on advance sale.
     */
    @Override
    public String getAdvanceSalesMessage(String filmId) {
        DateTime saleDate = getSaleDate(filmId);
        return saleDate == null ? null
                : application.getString(R.string.advance_sales_message, DateFormat.getLongDateFormat(application).format(saleDate.toDate()));
    }

    private DateTime getSaleDate(String filmId) {
        Film film = filmService.getFilmForId(filmId);
        DateTime saleDate = film == null ? null : film.getAdvanceBookingDate();
        // Only a future date counts. A past date, an unknown film or a film with no date all mean
        // the film is not on advance sale.
        return saleDate != null && saleDate.isAfterNow() ? saleDate : null;
    }
}
