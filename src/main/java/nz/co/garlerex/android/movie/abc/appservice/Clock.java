package nz.co.garlerex.android.movie.abc.appservice;

import org.joda.time.DateTime;

/**
 * The default IClock, which reads the current time from Joda-Time's DateTime.
 */
public class Clock  implements IClock {

    @Override
    public DateTime getNow() {
        return DateTime.now();
    }
}
