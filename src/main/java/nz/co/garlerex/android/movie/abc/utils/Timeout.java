package nz.co.garlerex.android.movie.abc.utils;

import org.joda.time.DateTime;

import nz.co.garlerex.android.movie.abc.appservice.IClock;

/**
 * Tracks how long ago it was started, to tell whether a period has run out. A timeout that was
 * never started, or was stopped, counts as timed out.
 */
public class Timeout {

    private final IClock clock;
    private final int minutes;
    private DateTime startedAt;

    public Timeout(IClock clock, int minutes) {
        this.clock = clock;
        this.minutes = minutes;
    }

    public void start() {
        startedAt = clock.getNow();
    }

    public void stop() {
        startedAt = null;
    }

    public boolean hasStarted() {
        return startedAt != null;
    }

    /**
     * Checks against the timeout's own period.
     */
    public boolean hasTimedOut() {
        return hasTimedOut(minutes);
    }

    /**
     * The given minutes replace the timeout's own period for this check only.
     */
    public boolean hasTimedOut(int minutes) {
        // Reaching the end counts as timed out: started 14:00 with 10 minutes, it is timed out
        // from 14:10 on.
        return startedAt == null || !clock.getNow().isBefore(startedAt.plusMinutes(minutes));
    }
}
