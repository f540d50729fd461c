/*
 * Turns epoch milliseconds into text with Android's DateFormat in the default time zone, using a
 * year-first 24-hour pattern unless another pattern is given.
 */
package app.collector;

import android.text.format.DateFormat;

import java.util.Calendar;

public abstract class DateFormatter {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String format(final long millis) {
        return format(millis, DATE_FORMAT);
    }

    public static String format(final long millis, final String format) {
        // Zero or negative times give an empty string, not a date.
        if (millis <= 0)
            return "";

        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return DateFormat.format(format, calendar).toString();
    }
}
