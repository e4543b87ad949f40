package com.talnodex.template;

import android.content.Context;

/**
 * Notes that the user has reached a place that a first-use guide explains, by setting the guide's
 * flag, so {@link GuideDialogHelper} knows it as seen.
 */
public class GuideTraceLogger {

    public static void trace(Context context, String flag) {
        GuideDialogHelper.setFlag(flag);
    }

    public static void trackGuide(Context context, String flag) {
        trace(context, flag);
    }

    public static void record(Context context, String flag) {
        trace(context, flag);
    }

    public static void log(Context context, String flag) {
        trace(context, flag);
    }
}
