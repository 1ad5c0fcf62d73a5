/*
 * Gives the current time as a Joda DateTime in the default time zone.
 */
package nz.co.garlerex.android.movie.abc.utils;

import org.joda.time.DateTime;

/**
 * The current time.
 */
public class Now {

    public static DateTime get() {
        return DateTime.now();
    }
}
