/*
 * Three views of one cinema filter: whether filtering by ids is possible, the ids it selects, and
 * a predicate over cinemas.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import java.util.Set;

import nz.co.garlerex.android.movie.abc.models.Cinema;

import com.google.common.base.Predicate;

/**
 * Which cinemas the user's cinema filter selects.
 */
public interface ICinemaFilteringService {

    boolean canFilterByCinemaIds();

    Set<String> getEffectiveCinemaIds();

    Predicate<Cinema> getCinemaFilterPredicate();
}
