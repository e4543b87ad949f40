/*
 * Static date and time helpers: SimpleDateFormat formatting and parsing in the default time zone,
 * weekday and month labels from StringResolver, and epoch-millisecond bounds of days, weeks,
 * months, quarters and years. The current-period getters read the year and 0-based month from
 * Calendar.getInstance() and convert them to a 1-based month or quarter, sometimes after shifting
 * the calendar. They then delegate to the (year, month), (year, quarter) and (year) builders,
 * which set fields on a fresh calendar and take each end as the next period's start minus 1 ms.
 * Work-time checks delegate to WorkTimeManager. Static state includes the pattern fields read by
 * the synchronized formatCurrentDate and label arrays filled at class initialization.
 */
package com.talnodex.util;

import android.content.Context;

import com.talnodex.StringResolver;
import com.talnodex.config.worktime.WorkTimeManager;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.sosgps.attendance.WorkTimeConfig;
import com.sosgps.soslocation.LocationProvider;
import com.sosgps.soslocation.LocationProviderFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * 按照指定的格式对当前日期进行格式化
     * 
     * @param dateFormat
     * @return
     */
    public static String formatNow(String dateFormat) {
        // A new SimpleDateFormat is built per call because instances hold mutable state and are
        // not thread-safe; the pattern uses the default locale and time zone, and an invalid
        // pattern throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(new Date());
    }

    /**
     * 日期格式化
     * 
     * @param dateMillis
     * @return
     */
    public static String formatTime(long dateMillis) {
        // Uses the default time zone, so 0 formats as "1970-01-01 00:00:00" only where the zone
        // offset is zero.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(dateMillis));
    }


    /**
     * 返回当前系统时间(毫秒)
     * 
     * @return
     */
    public static long now() {
        // Same value as System.currentTimeMillis().
        return new Date().getTime();
    }

    /**
     * 将指定的毫秒数转换为指定的格式
     * 
     * @param dateMillis
     * @param format
     * @return
     */
    public static String formatTime(long dateMillis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d = new Date(dateMillis);
        return sdf.format(d);
    }

    /**
     * 将指定的时间转换成毫秒
     * 
     * @param time
     * @param format
     * @return
     */
    public static long parseTime(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Stays 0 if parsing fails, so a failed parse and the epoch instant both return 0; the
        // exception is only printed.
        long timeInMillis = 0;
        try {
            Date d = sdf.parse(time);
            timeInMillis = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMillis;
    }

    public static String getWeekdayName(Calendar cal) {
        String name = null;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); each value picks its string resource,
        // and name stays null only if none matches.
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        if (day_of_week == Calendar.MONDAY) {
            name = StringResolver.getString(R.string.monday);
        } else if (day_of_week == Calendar.TUESDAY) {
            name = StringResolver.getString(R.string.tuesday);
        } else if (day_of_week == Calendar.WEDNESDAY) {
            name = StringResolver.getString(R.string.wednesday);
        } else if (day_of_week == Calendar.THURSDAY) {
            name = StringResolver.getString(R.string.thursday);
        } else if (day_of_week == Calendar.FRIDAY) {
            name = StringResolver.getString(R.string.friday);
        } else if (day_of_week == Calendar.SATURDAY) {
            name = StringResolver.getString(R.string.saturday);
        } else if (day_of_week == Calendar.SUNDAY) {
            name = StringResolver.getString(R.string.sunday);
        }

        return name;
    }

    /**
     * Pattern pieces that formatCurrentDate concatenates in list order; null or empty selects the
     * fixed default pattern.
     */
    private static List<String> patternParts = null;

    /**
     * Read only through an instanceof check in formatCurrentDate, which decides whether the last
     * character of a built pattern is dropped.
     */
    private static FormatStrategy formatStrategy = new DefaultFormatStrategy();

    /**
     * Synchronized on the class so the static patternParts and formatStrategy are read together.
     * Example: parts "yyyy-", "MM-", "dd " build "yyyy-MM-dd ", the default strategy trims it to
     * "yyyy-MM-dd", and the current local date is formatted with it.
     */
    public synchronized static String formatCurrentDate() {
        StringBuilder formatBuilder = new StringBuilder();
        if (patternParts == null || patternParts.size() == 0) {
            formatBuilder.append("yyyy-MM-dd HH:mm:ss");
        } else {

            int size = patternParts.size();
            // Logs the part count under the "DateUtils" tag each time a built pattern is used.
            AppLogger.info("DateUtils", size + "");
            for (String part : patternParts) {
                formatBuilder.append(part);
            }
        }

        // 默认策略下去掉格式串的最后一个字符
        if (formatStrategy instanceof DefaultFormatStrategy && patternParts != null && patternParts.size() > 0) {
            // Only a pattern built from patternParts is trimmed; the fixed default stays whole. The
            // built pattern must be non-empty, because deleteCharAt(-1) on an empty builder throws
            // StringIndexOutOfBoundsException.
            formatBuilder.deleteCharAt(formatBuilder.length() - 1);
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatBuilder.toString());



        return simpleDateFormat.format(new Date());
    }


    /**
     * Throws ParseException when picker is not in "yyyy-MM-dd" form. DAY_OF_WEEK (Sunday 1 to
     * Saturday 7) is remapped to Monday 1 to Sunday 7, then lowered by one to index zhouNames.
     * Example: a Sunday gives 1, becomes 7, then index 6; a Wednesday gives 4, then 3, then index
     * 2.
     */
    public static String getWeekNameOfDateString(String picker) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(simpleDateFormat.parse(picker));
        int weekDay = 0;
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            weekDay = 7;
        } else {
            weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        }

        weekDay = weekDay - 1;

        return getZhouName(weekDay);
    }


    /**
     * 当前时间是否到达或超过某个小时数
     * 
     * @param hour
     * @return
     */
    public static boolean isHourReached(int hour) {
        // HOUR_OF_DAY is 0 to 23 in the default time zone, so an hour of 0 or less is always
        // reached and 24 or more never is.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= hour;
    }

    /**
     * Monday-first labels at indexes 0 to 6, resolved once when DateUtils is initialized;
     * StringResolver must be able to resolve strings by then, and the array keeps the strings
     * returned at that moment.
     */
    private static final String[] zhouNames = {

    StringResolver.getString(R.string.zhouyi), StringResolver.getString(R.string.zhouer), StringResolver.getString(R.string.zhousan), StringResolver.getString(R.string.zhousi), StringResolver.getString(R.string.zhouwu), StringResolver.getString(R.string.zhouliu), StringResolver.getString(R.string.zhouri)

    };

    /**
     * Same Monday-first order and one-time resolution as zhouNames, holding the other set of
     * weekday labels.
     */
    private static final String[] xingqiNames = {

    StringResolver.getString(R.string.xingqiyi), StringResolver.getString(R.string.xingqier), StringResolver.getString(R.string.xingqisan), StringResolver.getString(R.string.xingqisi), StringResolver.getString(R.string.xingqiwu), StringResolver.getString(R.string.xingqiliu), StringResolver.getString(R.string.xingqiri)

    };

    /**
     * Valid pos is 0 (Monday) to 6 (Sunday); any other index throws
     * ArrayIndexOutOfBoundsException, which is swallowed so "" is returned.
     */
    public static String getZhouName(int pos) {
        String zhouName = "";
        try {
            zhouName = zhouNames[pos];
        } catch (Exception e) {
        }
        return zhouName;
    }

    public static String getZhouNameOf(Date d) {
        String zhouName = "";
        int dayOfWeek = getDayOfWeekIndex(d);

        try {
            // Converts the Monday 1 to Sunday 7 value from getDayOfWeekIndex into the 0-based
            // array slot.
            zhouName = zhouNames[dayOfWeek - 1];
        } catch (Exception e) {
        }
        return zhouName;
    }

    public static String getXingqiNameOf(Date d) {
        String xingqiName = "";
        int dayOfWeek = getDayOfWeekIndex(d);

        try {
            xingqiName = xingqiNames[dayOfWeek - 1];
        } catch (Exception e) {
        }
        return xingqiName;
    }

    /**
     * Returns 1 for Monday through 7 for Sunday in the default time zone. Example: DAY_OF_WEEK 1
     * (Sunday) becomes 7, and DAY_OF_WEEK 2 (Monday) becomes 1.
     */
    public static int getDayOfWeekIndex(Date d) {
        int day = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            day = 7;
        } else {
            day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        }

        return day;
    }

    /**
     * A null dateString returns null, not the current time; only a string that fails to parse
     * falls back to now.
     */
    public static Date parseDateOrNow(String dateString, String format) {
        Date date = null;
        if (dateString != null) {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            try {
                date = simpleDateFormat.parse(dateString);
            } catch (ParseException e) {
                date = new Date();
            }

        }
        return date;
    }

    public static int daysBetween(long start, long end) {
        // Counts whole 86,400,000 ms spans, truncated toward zero, not calendar dates: 36 hours
        // gives 1, and 23 hours across midnight gives 0. The count is negative when end precedes
        // start.
        return (int) ((end - start) / (1000l * 3600 * 24));
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    /** The same as formatDate(Date, String), for a time in milliseconds. */
    public static String formatDate(long dateMillis, String format) {
        return formatDate(new Date(dateMillis), format);
    }


    /**
     * Returns local midnight of this week's Monday. DAY_OF_WEEK minus one gives Monday 1 through
     * Saturday 6 and Sunday 0; Sunday is moved to 7 so it belongs to the week that began six days
     * earlier. Example: on a Wednesday dayOfWeek is 3 and offset is -2; on a Sunday offset is -6.
     */
    public static long getWeekStartTime() {
        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek == 0) {
            // 周日按一周的第七天处理
            dayOfWeek = 7;
        }
        int offset = 1 - dayOfWeek;
        if (dayOfWeek == 1) {
            offset = 0;
        }
        GregorianCalendar gc = new GregorianCalendar();
        // The time fields are cleared on a fresh calendar set to now before the day offset is
        // added; add then carries across month and year boundaries.
        gc.set(GregorianCalendar.HOUR_OF_DAY, 0);
        gc.set(GregorianCalendar.MINUTE, 0);
        gc.set(GregorianCalendar.SECOND, 0);
        gc.set(GregorianCalendar.MILLISECOND, 0);
        gc.add(Calendar.DATE, offset);
        return gc.getTime().getTime();
    }

    public static long getWeekEndTime() {
        // Adds a fixed 604,800,000 ms (seven 24-hour days, within int range) and subtracts 1 to
        // reach the last millisecond before the next Monday's start.
        return getWeekStartTime() + 7 * 24 * 60 * 60 * 1000 - 1;
    }

    /**
     * month is the 0-based Calendar value (0 is January), unlike getMonthStart, which takes 1 to
     * 12. Out-of-range day or month values roll over because Calendar is lenient by default.
     */
    public static long getDayStart(int year, int month, int day) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
    }

    public static long getDayEnd(int year, int month, int day) {
        long dayStart = getDayStart(year, month, day);
        // 86,400,000 ms is one 24-hour day; subtracting 1 gives the last millisecond of that day.
        return dayStart + 24 * 60 * 60 * 1000 - 1;
    }

    /**
     * Through getDayStartMillis, this resets the passed calendar's time fields to midnight, so the
     * caller's Calendar is changed.
     */
    public static long getDayEnd(Calendar calendar) {
        long dayStart = getDayStartMillis(calendar);
        return dayStart + 24 * 60 * 60 * 1000 - 1;
    }

    public static long getMonthStart() {
        Calendar cal = Calendar.getInstance();
        // MONTH is 0-based, so adding one gives the 1-based month that getMonthStart and
        // getMonthEnd expect.
        return getMonthStart(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
    }

    public static long getMonthEnd() {
        Calendar cal = Calendar.getInstance();
        return getMonthEnd(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
    }

    public static long getQuarterStart() {
        Calendar cal = Calendar.getInstance();
        // MONTH / 3 + 1 gives quarters 1 to 4: MONTH 7 (August) gives 7 / 3 = 2, so quarter 3.
        return getQuarterStart(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) / 3 + 1);
    }

    public static long getQuarterEnd() {
        Calendar cal = Calendar.getInstance();
        return getQuarterEnd(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) / 3 + 1);
    }

    public static long getYearStart() {
        Calendar cal = Calendar.getInstance();
        return getYearStart(cal.get(Calendar.YEAR));
    }

    public static long getYearEnd() {
        Calendar cal = Calendar.getInstance();
        return getYearEnd(cal.get(Calendar.YEAR));
    }

    public static long getLastMonthStart() {
        Calendar cal = Calendar.getInstance();
        // Passing the 0-based MONTH as a 1-based month selects the previous month. In January this
        // is getMonthStart(year, 0), which sets MONTH to -1; the lenient Calendar rolls that to
        // December of the previous year.
        return getMonthStart(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
    }

    public static long getLastMonthEnd() {
        Calendar cal = Calendar.getInstance();
        // In January, getMonthEnd(year, 0) takes January 1 of this year minus 1 ms, which is the
        // end of the previous December.
        return getMonthEnd(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
    }

    public static long getPreviousQuarterStart() {
        Calendar cal = Calendar.getInstance();
        // Shifting back three months before reading the year and month lets the quarter cross into
        // the previous year: in February the calendar lands in November of the previous year,
        // which is quarter 4.
        cal.add(Calendar.MONTH, -3);
        return getQuarterStart(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) / 3 + 1);
    }

    public static long getPreviousQuarterEnd() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -3);
        return getQuarterEnd(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) / 3 + 1);
    }

    public static long getLastYearStart() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -1);
        return getYearStart(cal.get(Calendar.YEAR));
    }

    public static long getLastYearEnd() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -1);
        return getYearEnd(cal.get(Calendar.YEAR));
    }

    public static long getNextMonthStart() {
        Calendar cal = Calendar.getInstance();
        // MONTH + 2 is next month in 1-based form. In December, 13 becomes MONTH 12 in
        // getMonthStart, which rolls to January of next year.
        return getMonthStart(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 2);
    }

    public static long getNextMonthEnd() {
        Calendar cal = Calendar.getInstance();
        // In December, getMonthEnd(year, 13) sets MONTH 13, which is February 1 of next year;
        // minus 1 ms, that is the end of next January.
        return getMonthEnd(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 2);
    }

    public static long getNextQuarterStart() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 3);
        return getQuarterStart(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) / 3 + 1);
    }

    public static long getNextQuarterEnd() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 3);
        return getQuarterEnd(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) / 3 + 1);
    }

    public static long getNextYearStart() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 1);
        return getYearStart(cal.get(Calendar.YEAR));
    }

    public static long getNextYearEnd() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 1);
        return getYearEnd(cal.get(Calendar.YEAR));
    }

    /**
     * month is 1-based. Calendar recomputes only at getTimeInMillis, so setting a month in which
     * today's day number does not exist (such as 31) is harmless, because the day is set to 1
     * before the time is read.
     */
    public static long getMonthStart(int year, int month) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month - 1);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
    }

    /**
     * The 1-based month is set as the 0-based MONTH, which is the following month; that month's
     * first instant minus 1 ms is the last millisecond of the requested month. Example: month 2
     * sets MONTH 2 (March), giving the end of February in leap and common years; month 12 rolls to
     * January of next year.
     */
    public static long getMonthEnd(int year, int month) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        long timeMillis = mCalendar.getTimeInMillis();
        return timeMillis - 1;
    }

    /**
     * Quarters 1 to 4 map to their first 0-based month, (quarter - 1) * 3: quarter 3 gives MONTH
     * 6, which is July.
     */
    public static long getQuarterStart(int year, int quarter) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, (quarter - 1) * 3);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
    }

    /**
     * Ends a quarter at the first instant of the next quarter, whose first 0-based month is
     * quarter * 3, minus 1 ms. Quarter 4 becomes quarter 0 of the next year, so its end is January
     * 1 minus 1 ms. Example: quarter 2 gives MONTH 6, July 1, so the end is the last millisecond
     * of June 30.
     */
    public static long getQuarterEnd(int year, int quarter) {
        Calendar mCalendar = Calendar.getInstance();
        if (quarter == 4) {
            year += 1;
            quarter = 0;
        }

        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, quarter * 3);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        long timeMillis = mCalendar.getTimeInMillis();
        return timeMillis - 1;
    }

    public static long getYearStart(int year) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, 0);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
    }

    /**
     * Returns a boxed Long: local midnight of January 1 of year + 1, minus 1 ms.
     */
    public static Long getYearEnd(int year) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, year + 1);
        mCalendar.set(Calendar.MONTH, 0);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        long timeMillis = mCalendar.getTimeInMillis();
        return timeMillis - 1;
    }

    /** The date (local midnight) of the calendar's time; the same as getDayStartMillis(Calendar). */
    public static long getDateMillis(Calendar calendar) {
        return getDayStartMillis(calendar);
    }

    /**
     * Changes the passed calendar, leaving it at local midnight of its own date, and returns that
     * time boxed. Reading the year, month and day first and setting them back keeps the date while
     * the time fields are zeroed.
     */
    public static Long getDayStartMillis(Calendar mCalendar) {
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH);
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        mCalendar.set(Calendar.YEAR, mYear);
        mCalendar.set(Calendar.MONTH, mMonth);
        mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
    }

    /**
     * 获取一天的开始
     * 
     * @param time 当前时间
     * @return 当前时间对应的今天的开始时间点
     */
    public static Long getDayStartMillis(Long time) {
        // A null time throws NullPointerException when it is unboxed for setTimeInMillis. This
        // overload uses a fresh calendar, so unlike the Calendar overload it changes nothing the
        // caller holds.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH);
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        mCalendar.set(Calendar.YEAR, mYear);
        mCalendar.set(Calendar.MONTH, mMonth);
        mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
    }

    /**
     * 是否是同一天
     * 
     * @param timeMillis1
     * @param timeMillis2
     * @return
     */

    private static final long MILLIS_OF_DAY = 24 * 60 * 60 * 1000L;

    /**
     * The difference check excludes any pair a full day or more apart; then both instants are
     * mapped to local day numbers. Example in UTC+8: 23:30 and 00:30 on the next local day are 1
     * hour apart but fall on different local days, so the result is false.
     */
    public static boolean isSameDay(long timeMillis1, long timeMillis2) {
        long diff = timeMillis1 - timeMillis2;
        return diff < MILLIS_OF_DAY
                && diff > -MILLIS_OF_DAY
                && getEpochDay(timeMillis1)
                == getEpochDay(timeMillis2);

    }


    private static long getEpochDay(long timeMillis) {
        // Adds the default zone's offset at that instant, daylight saving included, to turn UTC
        // millis into local millis, then counts whole days. Example in UTC+8: 57,600,000 ms (16:00
        // UTC on day 0) plus 28,800,000 is 86,400,000, so local day 1.
        return (timeMillis + TimeZone.getDefault().getOffset(timeMillis)) / MILLIS_OF_DAY;
    }

    public static String getLastMonthString() {
        // Subtracting a month clamps the day of month, so March 31 becomes the last day of
        // February; only the year and month are then formatted, as "yyyy-MM".
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
    }

    /**
     * 当前位置的网络时间是否准备完成可用
     * 
     * @param context
     * @return
     */
    public static boolean isNetworkTimeReady(Context context) {
        // The answer comes only from WorkTimeManager.isReady().
        return WorkTimeManager.isReady();
    }

    /**
     * 当前日期时间是否合法
     * 
     * @param context
     * @param mCalendar
     * @return
     */
    public static boolean isCalendarTimeValid(Context context, Calendar mCalendar) {
        // Passes the calendar's epoch milliseconds to WorkTimeManager.isValidTime.
        return WorkTimeManager.isValidTime(mCalendar.getTime().getTime());
    }

    /**
     * 获取当前位置地址信息
     * 
     * @param context
     * @return
     */
    public static String getLocationAddress(Context context) {
        LocationProvider provider = LocationProviderFactory.getProvider(context, 1);
        return provider.getAddress();
    }

    /**
     * 当前时间是否在休息时段(只适用于午休这种短时间,不适用与休息日等长时间)<br>
     * 主要为上班签到置灰逻辑,因此对休息提前量特殊处理
     * 
     * @param context
     * @param timeLimitForAdvanceInMinutes 早签到置灰提前量
     * @return
     */
    public static boolean isInRestWindow(Context context, int timeLimitForAdvanceInMinutes) {
        // Compares only the time of day: parsing "HH:mm" yields times on 1970-01-01, and now is
        // moved to that date. The window opens timeLimitForAdvanceInMinutes before the configured
        // rest start, and both bounds are exclusive. Example: rest 12:00 to 13:00 with an advance
        // of 10 gives 11:50 to 13:00; 11:55 is inside, but exactly 13:00 is not. An invalid
        // current time or an unparsable rest time returns false.
        Calendar calendar = Calendar.getInstance();
        if (!isCalendarTimeValid(context, calendar)) {
            return false;
        }
        WorkTimeConfig netTimeBean = WorkTimeManager.getWorkTimeConfig();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
        Calendar rStartC = Calendar.getInstance();
        Calendar rEndC = Calendar.getInstance();
        // Keeps the hour, minute, second and millisecond of now while the date becomes 1970-01-01,
        // the same date the parsed "HH:mm" strings get.
        calendar.set(1970, 0, 1);
        // 日期处理
        try {
            rStartC.setTime(simpleDateFormat.parse(netTimeBean.getRestStartTime()));
            rStartC.add(Calendar.MINUTE, -timeLimitForAdvanceInMinutes);
            rEndC.setTime(simpleDateFormat.parse(netTimeBean.getRestEndTime()));
        } catch (ParseException e1) {
            return false;
        }

        // A window whose end is not after its start, including one that crosses midnight such as
        // 22:00 to 02:00, gives false.
        boolean restWindowValid = rStartC.compareTo(rEndC) < 0;
        if (!restWindowValid) {
            return false;
        }

        // 判断是否在午休之内
        boolean started = rStartC.compareTo(calendar) < 0;
        boolean ended = rEndC.compareTo(calendar) > 0;

        return started && ended;
    }

    /**
     * friendly时间格式化
     * 
     * @param timestamp
     * @return
     */
    public static String formatFriendlyDate(long timestamp) {
        // Formats now and timestamp as day strings and parses them back to get local midnights, so
        // their difference is a whole number of days. Within the same year, 0 days is today, 1 is
        // yesterday, 2 to 6 is the weekday label, and anything else uses "MM月dd日"; a different
        // year gives the full "yyyy年MM月dd日". Example: December 31 seen on January 1 is in another
        // year, so the full date is shown. A future timestamp in the same year gives a negative
        // count and the "MM月dd日" form.
        SimpleDateFormat format = null;
        long currentTimeMillis = System.currentTimeMillis();
        String yyyyMMdd = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(currentTimeMillis));
        String timestampFormat = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(timestamp));
        try {
            Date a = new SimpleDateFormat("yyyy年MM月dd日").parse(yyyyMMdd);
            Date b = new SimpleDateFormat("yyyy年MM月dd日").parse(timestampFormat);
            Calendar ca = Calendar.getInstance(Locale.CHINA);
            Calendar cb = Calendar.getInstance(Locale.CHINA);
            ca.setTime(a);
            cb.setTime(b);
            if (ca.get(Calendar.YEAR) == (cb.get(Calendar.YEAR))) {
                // 如果年份相同

                long tempDays = (ca.getTimeInMillis() - cb.getTimeInMillis()) / (1000 * 60 * 60 * 24);
                if (tempDays == 0) {
                    // 如果是同一天,今天
                    timestampFormat = StringResolver.getString(R.string.jintian);
                } else if (tempDays == 1) {
                    // 昨天
                    timestampFormat = StringResolver.getString(R.string.zuotian);
                } else if ((tempDays <= 6) && (tempDays > 1)) {
                    // 一周之内显示周几
                    timestampFormat = getZhouNameOf(new Date(timestamp));
                } else {
                    // 普通的时间重新格式化
                    format = new SimpleDateFormat("MM月dd日");
                    timestampFormat = format.format(new Date(timestamp));
                }

            } else {
                // 非今年
                format = new SimpleDateFormat("yyyy年MM月dd日");
                timestampFormat = format.format(new Date(timestamp));

            }
        } catch (Exception e) {
            // If parsing fails, the full "yyyy年MM月dd日" string computed above is returned.
            e.printStackTrace();
        }


        return timestampFormat;
    }

    /**
     * 时长时间格式化
     * 
     * @param duration 以分钟为单位
     * @return
     */
    public static String formatDuration(int duration) {
        // duration is in minutes. Example: 135 gives 2 hours and 15 minutes, so "2" + hour label +
        // "15" + minute label; 45 gives only "45" + minute label, and 60 gives "1" + hour label +
        // "0" + minute label.
        int hour = duration / 60;
        int min = duration % 60;

        if (hour == 0) {
            return min + StringResolver.getString(R.string.fenzhong);
        } else {
            return hour + StringResolver.getString(R.string.xiaoshi) + min + StringResolver.getString(R.string.fenzhong);
        }
    }

    /**
     * 相对时间格式化
     * 
     * @param gpsTime gps时间
     * @return
     */
    public static String formatRelativeTime(long gpsTime) {

        // A zero or negative gpsTime gives "". The absolute difference is used, so a future time
        // is labelled like a past one. Minutes and hours are floored: 150,000 ms gives "2" plus
        // the minutes-ago label, and 5,400,000 ms gives "1" plus the hours-ago label. From
        // 86,400,000 ms on, the absolute time is shown as "yyyy-MM-dd HH:mm".
        long timeNow = System.currentTimeMillis();

        String strTime;

        if (gpsTime <= 0L) {
            strTime = "";
        } else {

            long dur = Math.abs(timeNow - gpsTime);

            if (dur < 1000 * 60) {
                // 一分钟内
                strTime = StringResolver.getString(R.string.ganggang);
            } else if (dur >= 1000 * 60 && dur < 1000 * 60 * 60) {
                // 多少分钟前
                strTime = dur / (60L * 1000L) + StringResolver.getString(R.string.fenzhongqian);
            } else if (dur >= 1000 * 60 * 60 && dur < 1000 * 60 * 60 * 24) {
                // 多少小时前
                strTime = dur / (60L * 60L * 1000L) + StringResolver.getString(R.string.xiaoshiqian);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // DateFormat.format(Object) accepts the boxed long as a Number and treats it as
                // epoch milliseconds.
                strTime = format.format(gpsTime).toString();
            }

        }
        return strTime;
    }

    /**
     * Twelve labels with index 0 for January, matching the 0-based Calendar.MONTH; like zhouNames,
     * they are resolved once at class initialization.
     */
    public static final String[] monthNames = {

    StringResolver.getString(R.string.yiyue), StringResolver.getString(R.string.eryue), StringResolver.getString(R.string.sanyue), StringResolver.getString(R.string.siyue), StringResolver.getString(R.string.wuyue), StringResolver.getString(R.string.liuyue), StringResolver.getString(R.string.qiyue), StringResolver.getString(R.string.bayue), StringResolver.getString(R.string.jiuyue), StringResolver.getString(R.string.shiyue), StringResolver.getString(R.string.shiyiyue), StringResolver.getString(R.string.shieryue)};

    private static DateUtils instance = null;

}
