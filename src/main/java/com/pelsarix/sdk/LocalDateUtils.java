/*
 * Formats dates for display in the locale from SDKProvider's configuration, and compares dates by
 * calendar day in the default time zone. Pattern formatters turn a skeleton pattern into the
 * locale's best matching pattern, and style formatters use DateFormat styles; both return "" for a
 * null date. dateSimplify chooses, in order, the "yesterday" string, the "today" string, a short
 * form for dates in the current year, or a medium form built with the language-only locale. The
 * day checks compare era, year and day of year, and the Date overloads return false when the input
 * throws.
 */
package com.pelsarix.sdk;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

final class LocalDateUtils {

	private static final int ONE_DAY = 1;
	private static final String PAGER_APPOINTMENT_PATTERN = "EEEE, MMM d, yyyy";
	private static final String PAGER_DAY_PATTERN = "EEE, MM/dd/yy";
	private static final String PAGER_SHORT_DATE_PATTERN = "E MMM d";

	private LocalDateUtils() {
		throw new AssertionError();
	}

	public static String dateAppointment(Date date) {
		return formatPattern(date, PAGER_APPOINTMENT_PATTERN);
	}

	public static String dateDay(Date date) {
		return formatPattern(date, PAGER_DAY_PATTERN);
	}

	public static String dateFull(Date date) {
		return formatStyleDate(date, DateFormat.FULL);
	}

	public static String dateLong(Date date) {
		return formatStyleDate(date, DateFormat.LONG);
	}

	public static String dateMedium(Date date) {
		return formatStyleDate(date, DateFormat.MEDIUM);
	}

	public static String dateMediumMonth(Date date) {
		// Builds its locale from the configured language alone, dropping the region.
		return DateFormat.getDateInstance(DateFormat.MEDIUM, new Locale(SDKProvider.configuration().locale().getLanguage())).format(date);
	}

	public static String dateShort(Date date) {
		return formatStyleDate(date, DateFormat.SHORT);
	}

	public static String dateShortMonth(Date date) {
		return formatPattern(date, PAGER_SHORT_DATE_PATTERN);
	}

	public static String dateSimplify(Context context, Date date) {
		Date now = new Date();
		// Yesterday is checked first, then today, then the current year. An earlier day in this
		// year falls to dateShortMonth; a day in another year falls to dateMediumMonth.
		if (isYesterday(date)) {
			return context.getString(R.string.pager_date_yesterday);
		} else if (isToday(date)) {
			return context.getString(R.string.pager_date_today);

		} else if (isSameYear(date, now)) {
			return LocalDateUtils.dateShortMonth(date);
		} else {
			return LocalDateUtils.dateMediumMonth(date);
		}
	}

	public static String dateTimeSimplify(Context context, Date date) {
		// The day label and the short time are joined by a single space.
		return LocalDateUtils.dateSimplify(context, date) + " " + LocalDateUtils.timeShort(date);
	}

	private static String formatPattern(Date date, String pattern) {
		if (date == null) {
			return "";
		} else {
			Locale locale = SDKProvider.configuration().locale();
			// Adapts the skeleton to the locale's field order and separators before formatting.
			String bestPattern = android.text.format.DateFormat.getBestDateTimePattern(locale, pattern);
			SimpleDateFormat sdf = new SimpleDateFormat(bestPattern, locale);
			return sdf.format(date);
		}
	}

	private static String formatStyleDate(Date date, int style) {
		return date == null ? "" : DateFormat.getDateInstance(style, SDKProvider.configuration().locale()).format(date);
	}

	private static String formatStyleTime(Date date, int style) {
		return date == null ? "" : DateFormat.getTimeInstance(style, SDKProvider.configuration().locale()).format(date);
	}

	public static boolean isAfterThanToday(Date date) {
		try {
			// Compares with the current instant, not the start of the day. A null date throws
			// inside the try and yields false.
			return date.after(now());
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isBeforeThanToday(Date date) {
		try {
			return date.before(now());
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isSameDay(long mDate1, long mDate2) {
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// The millisecond values are read as calendar fields in the default time zone.
		cal1.setTimeInMillis(mDate1);
		cal2.setTimeInMillis(mDate2);

		return isSameDay(cal1, cal2);
	}

	public static boolean isSameYear(Calendar cal1, Calendar cal2) {
		return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
	}

	public static boolean isToday(Calendar date) {
		return isSameDay(date, Calendar.getInstance());
	}

	public static boolean isTomorrow(Calendar date) {
		Calendar now = Calendar.getInstance();
		// Calendar.add rolls over months and years, so the day after the last day of a year
		// matches the first day of the next.
		now.add(Calendar.DATE, ONE_DAY);
		return isSameDay(date, now);
	}

	public static boolean isYesterday(Calendar date) {
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DATE, -ONE_DAY);
		return isSameDay(date, now);
	}

	public static Date now() {
		return new Date();
	}

	public static String timeShort(Date date) {
		return formatStyleTime(date, DateFormat.SHORT);
	}

	private static boolean isSameDay(Calendar cal1, Calendar cal2) {
		if ((cal1 != null) && (cal2 != null)) {
			// Day of year alone would match the same day in different years, so era and year are
			// compared too.
			return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
		} else {
			// Public callers that pass Calendar directly get this exception for null; the Date
			// overloads catch it and return false.
			throw new IllegalArgumentException("Dates must not be null");
		}
	}

	public static boolean isSameYear(Date date, Date other) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(other);
		return LocalDateUtils.isSameYear(cal1, cal2);
	}

	public static boolean isToday(Date date) {
		Calendar cal = Calendar.getInstance();
		try {
			// A null date throws here and the method returns false.
			cal.setTimeInMillis(date.getTime());
			return isToday(cal);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isTomorrow(Date date) {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTimeInMillis(date.getTime());
			return isTomorrow(cal);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isYesterday(Date date) {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTimeInMillis(date.getTime());
			return isYesterday(cal);
		} catch (Exception e) {
			return false;
		}
	}
}
