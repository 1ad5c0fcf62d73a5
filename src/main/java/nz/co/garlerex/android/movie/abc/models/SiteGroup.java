/*
 * Holds a region's id, its name and the ids of its cinemas as read-only values; the set is
 * returned as stored and is null when it was never filled.
 */
package nz.co.garlerex.android.movie.abc.models;

import java.util.Set;

/**
 * A region: a named group of cinemas.
 */
public class SiteGroup {
    private String id;
    private String name;
    private Set<String> cinemaIds;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Set<String> getCinemaIds() {
        return cinemaIds;
    }
}
