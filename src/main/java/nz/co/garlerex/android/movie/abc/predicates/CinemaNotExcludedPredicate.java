package nz.co.garlerex.android.movie.abc.predicates;

import java.util.Collection;

import com.google.common.base.Predicate;

import nz.co.garlerex.android.movie.abc.models.Cinema;

/**
 * Lets through every cinema whose id is not in the excluded list.
 */
public class CinemaNotExcludedPredicate implements Predicate<Cinema> {

    private final Collection<String> excludedCinemaIds;

    public CinemaNotExcludedPredicate(Collection<String> excludedCinemaIds) {
        this.excludedCinemaIds = excludedCinemaIds;
    }

    @Override
    public boolean apply(Cinema cinema) {
        // Matches on exact id; an empty excluded collection lets every cinema through.
        return !excludedCinemaIds.contains(cinema.getId());
    }
}
