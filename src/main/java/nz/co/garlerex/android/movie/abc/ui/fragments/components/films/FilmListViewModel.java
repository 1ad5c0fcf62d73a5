/*
 * Narrows the base film list to coming soon films by combining the base class's predicate with a
 * category predicate. A film is shown only if it passes both. Everything else is inherited, and
 * all dependencies except the categorizer are passed to the base constructor.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.LocationService;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.appservice.FilmService;
import nz.co.garlerex.android.movie.abc.comparators.ComparatorFactory;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.predicates.FilmFilterCategoryPredicate;
import nz.co.garlerex.android.movie.abc.ui.utils.FilmCategorizer;
import nz.co.garlerex.android.movie.abc.utils.IVistaDataHelper;

/**
 * The coming soon list: films before their opening date, and those on advance sale.
 */
public class FilmListViewModel extends BaseFilmListViewModel {
    /**
     * Used only to build the category predicate.
     */
    private final FilmCategorizer filmCategorizer;

    @Inject
    public FilmListViewModel(IVistaDataHelper dataHelper, FilmService filmService, StringResources stringResources, FilterData filterData,
                             ComparatorFactory comparatorFactory, CinemaService cinemaService, AppSettings appSettings,
                             LocationService locationService, FilmCategorizer filmCategorizer) {
        super(dataHelper, filmService, stringResources, filterData, comparatorFactory, cinemaService, appSettings, locationService);
        this.filmCategorizer = filmCategorizer;
    }

    @Override
    protected Predicate<Film> buildPredicate() {
        // Predicates.and checks the base predicate first and skips the category test for any film
        // the base predicate rejects.
        return Predicates.and(super.buildPredicate(), new FilmFilterCategoryPredicate(filmCategorizer, FilmFilterCategoryPredicate.Companion.getCOMING_SOON()));
    }
}
