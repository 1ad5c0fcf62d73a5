/*
 * Passes a film as soon as one of its sessions carries the short name of every wanted attribute,
 * and stops scanning at that session. The session data comes from the injector when the predicate
 * is built, and apply asks it for the film's sessions on each call. A film with no sessions never
 * passes.
 */
package nz.co.garlerex.android.movie.abc.predicates;

import com.google.common.base.Predicate;

import java.util.Arrays;
import java.util.List;

import nz.co.garlerex.android.movie.abc.dataprovider.data.SessionData;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Attribute;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Session;

/**
 * Lets through films with a loaded session that has every one of the attributes.
 */
public class FilmAttributesPredicate implements Predicate<Film> {
    private final List<Attribute> attributes;
    private final SessionData sessionData = Injection.getInjector().getInstance(SessionData.class);

    public FilmAttributesPredicate(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    @Override
    public boolean apply(Film film) {
        for (Session session : sessionData.getSessionsForFilm(film.getId())) {
            if (hasAll(session.getAttributeShortNames())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasAll(String[] shortNames) {
        for (Attribute attribute : attributes) {
            // A session with null short names fails whenever at least one attribute is wanted.
            // With an empty attribute list every session passes, so any film with at least one
            // session matches.
            if (shortNames == null || !Arrays.asList(shortNames).contains(attribute.getShortName())) {
                return false;
            }
        }
        return true;
    }
}
