package nz.co.garlerex.android.movie.abc.appservice;

import org.joda.time.DateTime;

/**
 * The cinemas' trading days, which run past midnight.
 */
public interface IBusinessCalendar {

    /**
     * The start of the trading day the given time belongs to.
     */
    DateTime asBusinessDay(DateTime dateTime);
}
