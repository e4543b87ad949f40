package com.talnodex.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.talnodex.application.SOSApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Screen density conversions and the small device, network and time helpers the pages share.
 * {@link DensityUtil}, {@link DisplayUtil}, {@link DisplayUtil2} and {@link ScreenUtils} are the
 * same helpers under the names other pages use.
 */
public class DensityUtils {

    private static final String[] WEEKDAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Device-independent pixels to pixels, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Device-independent pixels to pixels at the screen's density. */
    public static int dp2px(float dp) {
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Scaled pixels (text sizes) to pixels. */
    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** Pixels to scaled pixels (text sizes). */
    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Hides the soft keyboard shown for the window with this token. */
    public static void hideSoftInput(IBinder windowToken) {
        InputMethodManager manager = (InputMethodManager) SOSApplication.getAppContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && windowToken != null) {
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /** True when a network connection is up. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True on a large screen (smallest width of 600dp or more). */
    public static boolean isPad() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    /**
     * True when the enterprise may rename "project" (the project noun setting and the labels that
     * use the custom name).
     */
    public static boolean isCrmEnabled() {
        return PreferenceUtil.getBoolean("hqcrm_project_noun_enabled", true);
    }

    public static boolean isFeatureEnabled() {
        return isCrmEnabled();
    }

    /** The project noun setting as the project pages and the enterprise settings page ask it. */
    public static boolean isTablet() {
        return isCrmEnabled();
    }

    /** The language code of the current locale, e.g. "zh" or "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The current time in milliseconds, as the server time is taken to be. */
    public static long serverTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** The latest date a date picker offers: now. */
    public static long getMaxDate() {
        return System.currentTimeMillis();
    }

    /** Today as the number yyyyMMdd, e.g. 20240305. */
    public static int getCurrentDay() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    /** Local midnight at the start of today. */
    public static long getTodayStart() {
        return startOfDay(System.currentTimeMillis());
    }

    public static long getTodayStartTime() {
        return getTodayStart();
    }

    /** The month (Calendar.MONTH, January is 0) of the time. */
    public static int getMonthOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.MONTH);
    }

    /** The time in milliseconds formatted with the pattern. */
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** A time in milliseconds sent as text, formatted with the pattern; "" when it is not a number. */
    public static String formatTime(String time, String pattern) {
        long millis = NumberParser.parseLong(time, -1L);
        return millis < 0 ? "" : formatTime(millis, pattern);
    }

    public static String format(long time, String pattern) {
        return formatTime(time, pattern);
    }

    public static String formatDate(long time, String pattern) {
        return formatTime(time, pattern);
    }

    public static String formatTimestamp(long time, String pattern) {
        return formatTime(time, pattern);
    }

    /** The weekday name of the time, 周一 to 周日, for dates of the last week. */
    public static String formatWeekday(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formatRelativeDate(long time) {
        return formatWeekday(time);
    }

    public static String formatRecentDay(long time) {
        return formatWeekday(time);
    }

    static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
