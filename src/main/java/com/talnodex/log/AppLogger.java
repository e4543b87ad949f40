/*
 * Static logging helpers that forward to android.util.Log, with long-name aliases that delegate to
 * the short-name methods. Debug, info and error each have both forms, while warn exists only under
 * its long name.
 */
package com.talnodex.log;

import android.util.Log;

/**
 * The app's log, written through {@link android.util.Log}. Each level has a short and a long name
 * (d/debug, i/info, e/error); {@code log} writes at debug level.
 */
public class AppLogger {

    /**
     * String.valueOf turns a null message into the text "null", so callers can pass null safely.
     */
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message, Throwable throwable) {
        Log.d(tag, String.valueOf(message), throwable);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        d(tag, message, throwable);
    }

    /**
     * Same as d(tag, message): a generic log writes at debug level.
     */
    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void i(String tag, String message, Throwable throwable) {
        Log.i(tag, String.valueOf(message), throwable);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void info(String tag, String message, Throwable throwable) {
        i(tag, message, throwable);
    }

    /**
     * Warn has only this long name; there is no short w method.
     */
    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
    }

    /**
     * Error level. The overload with a Throwable also logs the throwable's stack trace through
     * Log.e.
     */
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    /**
     * Alias of e(tag, message), kept so both naming styles reach the same Log.e call.
     */
    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        e(tag, message, throwable);
    }

    /** android.util.Log writes each line at once, so nothing is left to write. */
    public static void flush() {
    }
}
