package com.talnodex.im.utils;

import android.os.SystemClock;

/** Measures how long a load takes, for the log. */
public class LoadTimer {

    private static long start = SystemClock.elapsedRealtime();

    public static void reset() {
        start = SystemClock.elapsedRealtime();
    }

    /** Milliseconds since the last reset. */
    public static long elapsedTime() {
        return SystemClock.elapsedRealtime() - start;
    }
}
