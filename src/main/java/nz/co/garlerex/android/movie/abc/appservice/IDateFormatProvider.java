package nz.co.garlerex.android.movie.abc.appservice;

import org.joda.time.DateTime;

/**
 * Formats dates and times for display.
 */
public interface IDateFormatProvider {

    /**
     * The day, e.g. "Friday 5 March".
     */
    String EEEE_d_MMMM(DateTime dateTime);

    /**
     * The time of day in the device's short style, e.g. "7:30 PM".
     */
    String shortTime(DateTime dateTime);
}
