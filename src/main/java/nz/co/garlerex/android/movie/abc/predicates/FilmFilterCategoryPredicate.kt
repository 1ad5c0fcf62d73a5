/*
 * Filters films by list category. apply asks the film categorizer for the film's category, passing
 * false as the second argument, and returns whatever the supplied matcher says about it. The
 * companion object provides two matchers: one accepts only now showing, and the other accepts
 * coming soon or advance sale.
 */
package nz.co.garlerex.android.movie.abc.predicates

import com.google.common.base.Predicate
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.ui.utils.FilmCategorizer

class FilmFilterCategoryPredicate(private val filmCategorizer: FilmCategorizer, private val matcherFunc: (FilmCategorizer.FilmListCategory) -> Boolean) : Predicate<Film> {

    override fun apply(film: Film?): Boolean {
        return matcherFunc(filmCategorizer.getFilmListCategory(film, false))
    }

    companion object {
        internal val COMING_SOON_CATEGORIES = arrayOf(FilmCategorizer.FilmListCategory.COMING_SOON, FilmCategorizer.FilmListCategory.ADVANCE_SALE)
        val NOW_SHOWING = { category: FilmCategorizer.FilmListCategory -> category == FilmCategorizer.FilmListCategory.NOW_SHOWING }
        val COMING_SOON = { category: FilmCategorizer.FilmListCategory -> category in COMING_SOON_CATEGORIES }
    }
}
