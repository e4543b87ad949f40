package com.talnodex.util;

import java.util.Calendar;

/**
 * The date helpers of {@link DateUtils} plus month stepping and month numbers for titles.
 */
public class DateUtil extends DateUtils {

    /** The calendar moved by the number of months (negative goes back); the same object. */
    public static Calendar addMonths(Calendar calendar, int months) {
        calendar.add(Calendar.MONTH, months);
        return calendar;
    }

    /** A month number (1 to 12) as a title shows it, with two digits: 3 gives "03". */
    public static String formatMonth(int month) {
        return month < 10 ? "0" + month : String.valueOf(month);
    }
}
