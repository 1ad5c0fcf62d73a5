/*
 * Formats Joda date-times using Locale.getDefault(), which is read again on each call, so a change
 * of device locale shows on the next call.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DateFormatProvider implements IDateFormatProvider {

    @Override
    public String EEEE_d_MMMM(DateTime dateTime) {
        return DateTimeFormat.forPattern("EEEE d MMMM").withLocale(Locale.getDefault()).print(dateTime);
    }

    @Override
    public String shortTime(DateTime dateTime) {
        return DateTimeFormat.shortTime().withLocale(Locale.getDefault()).print(dateTime);
    }
}
