package nz.co.garlerex.android.movie.abc.appservice;

import org.joda.time.DateTime;

/**
 * Tells the current time.
 */
public interface IClock {

    /**
     * Callers take the time from here rather than from the system clock directly, so the source
     * can be swapped.
     */
    DateTime getNow();
}
