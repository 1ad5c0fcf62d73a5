/*
 * Tests one lower-cased fragment against each cinema's name. A cinema with a null name never
 * matches.
 */
package nz.co.garlerex.android.movie.abc.predicates;

import java.util.Locale;

import com.google.common.base.Predicate;

import nz.co.garlerex.android.movie.abc.models.Cinema;

/**
 * Lets through cinemas whose name contains the text, ignoring case.
 */
public class CinemaTextPredicate implements Predicate<Cinema> {

    private final String text;

    public CinemaTextPredicate(String text) {
        // Lowered once here, with the same locale that apply uses for names.
        this.text = text.toLowerCase(Locale.getDefault());
    }

    @Override
    public boolean apply(Cinema cinema) {
        return cinema.getName() != null && cinema.getName().toLowerCase(Locale.getDefault()).contains(text);
    }
}
