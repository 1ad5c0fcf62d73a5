/*
 * Holds an immutable latitude and longitude pair, both set once. Cinema.getLocation creates one
 * only when it knows both coordinates.
 */
package nz.co.garlerex.android.movie.abc.models;

/**
 * A point on the map in degrees.
 */
public class Location {
    private final double latitude;
    private final double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
