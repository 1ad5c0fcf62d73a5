package nz.co.garlerex.android.movie.abc.ui.utils;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.appservice.IClock;
import nz.co.garlerex.android.movie.abc.models.Film;

import org.joda.time.DateTime;

/**
 * Sorts films into the film lists: coming soon until their opening date, now showing from then on,
 * and on advance sale while listed before their tickets go on sale.
 */
public class FilmCategorizer {

    public enum FilmListCategory {
        NOW_SHOWING,
        COMING_SOON,
        ADVANCE_SALE
    }

    private final IClock clock;

    @Inject
    public FilmCategorizer(IClock clock) {
        this.clock = clock;
    }

    /**
     * @param ignoreAdvanceSale categorise by the opening date alone
     */
    public FilmListCategory getFilmListCategory(Film film, boolean ignoreAdvanceSale) {
        DateTime now = clock.getNow();
        // Advance sale wins over the opening date: a film whose booking date is still ahead is
        // listed there even if already open.
        if (!ignoreAdvanceSale && film.getAdvanceBookingDate() != null && film.getAdvanceBookingDate().isAfter(now)) {
            return FilmListCategory.ADVANCE_SALE;
        }
        // A film with no opening date, or one opening exactly now, counts as now showing.
        return film.getOpeningDate() != null && film.getOpeningDate().isAfter(now) ? FilmListCategory.COMING_SOON : FilmListCategory.NOW_SHOWING;
    }
}
