package nz.co.garlerex.android.movie.abc.appservice;

import unnamed.SessionDate;

/**
 * The default IClock, which reads the current time from SessionDate.
 */
public class Clock  implements IClock {

    @Override
    public SessionDate getNow() {
        return SessionDate.now();
    }
}
