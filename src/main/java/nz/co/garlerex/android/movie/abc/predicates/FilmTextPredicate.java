package nz.co.garlerex.android.movie.abc.predicates;

import java.util.Locale;

import com.google.common.base.Predicate;

import nz.co.garlerex.android.movie.abc.models.Film;
import unnamed.StringUtils;

/**
 * Lets through films whose title contains the text, ignoring case. A null or empty text lets
 * every film through.
 */
public class FilmTextPredicate implements Predicate<Film> {

    private final String text;

    public FilmTextPredicate(String text) {
        this.text = StringUtils.isEmpty(text) ? null : text.toLowerCase(Locale.getDefault());
    }

    @Override
    public boolean apply(Film film) {
        // The text was lowercased once in the constructor. A film without a title fails any
        // non-empty text.
        return text == null
                || (film.getTitle() != null && film.getTitle().toLowerCase(Locale.getDefault()).contains(text));
    }
}
