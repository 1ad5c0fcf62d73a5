package nz.co.garlerex.android.movie.abc.predicates;

import android.location.Location;

import com.google.common.base.Predicate;

import nz.co.garlerex.android.movie.abc.LocationService;
import nz.co.garlerex.android.movie.abc.models.Cinema;

/**
 * Lets through cinemas within a distance, in metres, of a location. Without a location, or for a
 * cinema without coordinates, nothing passes.
 */
public class CinemaLocationPredicate implements Predicate<Cinema> {

    private final Location location;
    private final double maxDistanceMetres;

    public CinemaLocationPredicate(LocationService locationService, Location location, double maxDistanceMetres) {
        this.location = location;
        this.maxDistanceMetres = maxDistanceMetres;
    }

    @Override
    public boolean apply(Cinema cinema) {
        // A missing location or missing coordinates reject the cinema rather than guess a
        // distance.
        if (location == null || cinema.getLatitude() == null || cinema.getLongitude() == null) {
            return false;
        }
        float[] distance = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                cinema.getLatitude(), cinema.getLongitude(), distance);
        // distanceBetween writes metres into the first element. The test is inclusive, so a cinema
        // exactly at the limit passes.
        return distance[0] <= maxDistanceMetres;
    }
}
