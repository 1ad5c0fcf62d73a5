/*
 * Makes Timeout objects that share the injected clock. Each one takes the data refresh interval,
 * in minutes, as its own period.
 */
package nz.co.garlerex.android.movie.abc.utils;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.appservice.IClock;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;

/**
 * Makes timeouts whose own period is the data refresh interval.
 */
public class TimeoutFactory {

    private final IClock clock;
    private final ConnectivitySettings connectivitySettings;

    @Inject
    public TimeoutFactory(IClock clock, ConnectivitySettings connectivitySettings) {
        this.clock = clock;
        this.connectivitySettings = connectivitySettings;
    }

    public Timeout create() {
        // The settings are read on every call, so a changed refresh interval affects only timeouts
        // made after the change.
        return new Timeout(clock, connectivitySettings.getDataRefreshMinutes());
    }
}
