package com.talnodex.im.utils;

import android.os.Environment;

/**
 * What the chat's message lists decide about messages: whether two messages are so close in time
 * that the second shows no time of its own, and whether the phone's storage can take a photo.
 */
public class MessageDescriber {

    /** Messages less than this apart share the time shown above the first. */
    private static final long CLOSE_IN_TIME_MILLIS = 30 * 1000L;

    public static boolean isCloseInTime(long time, long otherTime) {
        return Math.abs(time - otherTime) < CLOSE_IN_TIME_MILLIS;
    }

    public static boolean isTimeClose(long time, long otherTime) {
        return isCloseInTime(time, otherTime);
    }

    /** True when the shared storage is mounted and writable. */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
