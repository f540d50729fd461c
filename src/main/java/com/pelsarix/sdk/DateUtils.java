package com.pelsarix.sdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the backend writes them: ISO-8601 in UTC with milliseconds.
 */
public final class DateUtils {

    static final String ISO_8601 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private DateUtils() {
        throw new AssertionError();
    }

    /**
     * A new formatter for the pattern, in UTC.
     */
    public static SimpleDateFormat formatWith(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static long fromString(String date) throws ParseException {
        return formatWith(ISO_8601).parse(date).getTime();
    }

    public static String to(long time) {
        return formatWith(ISO_8601).format(new Date(time));
    }

    public static String to(Date date) {
        return to(date.getTime());
    }
}
