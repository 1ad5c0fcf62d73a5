package nz.co.garlerex.android.movie.abc.feature.concessions;

/**
 * Posted when the concession popup's collapsing header has been expanded or collapsed.
 */
public class ConcessionFlexibleSpaceStateChangedEvent {
}
