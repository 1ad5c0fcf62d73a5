package nz.co.garlerex.android.movie.abc.appservice;

import org.joda.time.DateTime;

/**
 * A trading day ends at DAY_END_HOUR the next morning, so a late session belongs to the day before.
 */
public class BusinessCalendar implements IBusinessCalendar {

    static final int DAY_END_HOUR = 3;

    @Override
    public DateTime asBusinessDay(DateTime dateTime) {
        // 01:30 Saturday becomes Friday 00:00, while 03:00 Saturday becomes Saturday 00:00.
        return dateTime.minusHours(DAY_END_HOUR).withTimeAtStartOfDay();
    }
}
