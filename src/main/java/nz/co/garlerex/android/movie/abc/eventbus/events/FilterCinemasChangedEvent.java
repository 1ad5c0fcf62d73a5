package nz.co.garlerex.android.movie.abc.eventbus.events;

import java.util.Set;

/**
 * Posted when the ids of the cinemas the filter lets through have changed.
 */
public class FilterCinemasChangedEvent {
    /**
     * The ids before the change, so subscribers can compare the old set with the new one.
     */
    public final Set<String> previousCinemaIds;
    public final Set<String> cinemaIds;

    public FilterCinemasChangedEvent(Set<String> previousCinemaIds, Set<String> cinemaIds) {
        this.previousCinemaIds = previousCinemaIds;
        this.cinemaIds = cinemaIds;
    }
}
