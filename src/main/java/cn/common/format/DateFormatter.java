package cn.common.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses dates. Times are milliseconds since the epoch, as a number or as text;
 * patterns are those of {@link SimpleDateFormat}.
 */
public class DateFormatter {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private static SimpleDateFormat dateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : dateFormat(pattern).format(date);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /** Text that is no time in milliseconds is returned as it is. */
    public static String format(String millis, String pattern) {
        Date date = toDate(millis);
        return date == null ? (millis == null ? "" : millis) : format(date, pattern);
    }

    /** Date and time, "yyyy-MM-dd HH:mm". */
    public static String format(long millis) {
        return format(millis, DATE_TIME_PATTERN);
    }

    public static String format(String millis) {
        return format(millis, DATE_TIME_PATTERN);
    }

    public static String formatDateTime(long millis) {
        return format(millis, DATE_TIME_PATTERN);
    }

    /** The day alone, "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return format(millis, DATE_PATTERN);
    }

    public static String formatDate(String millis) {
        return format(millis, DATE_PATTERN);
    }

    /** The date parsed with the pattern; null when the text does not match it. */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return dateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The text, read with one pattern, written with another; unreadable text is kept as it is. */
    public static String reformat(String text, String fromPattern, String toPattern) {
        Date date = parse(text, fromPattern);
        return date == null ? text : format(date, toPattern);
    }

    /** A Date, a Calendar, or milliseconds as a number or text, as a Date; null otherwise. */
    public static Date toDate(Object time) {
        if (time instanceof Date) {
            return (Date) time;
        }
        if (time instanceof Calendar) {
            return ((Calendar) time).getTime();
        }
        if (time instanceof Number) {
            return new Date(((Number) time).longValue());
        }
        if (time instanceof String) {
            try {
                return new Date(Long.parseLong(((String) time).trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** The start of the first of January of the year, in local time. */
    public static long yearToMillis(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar.getTimeInMillis();
    }

    /** The quarter of the year (1 to 4) the time falls in. */
    public static int getQuarter(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.MONTH) / 3 + 1;
    }
}
