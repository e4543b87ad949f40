package com.talnodex.application;

import android.app.Activity;

/**
 * Page statistics: the screens call it when they are shown and hidden, and it keeps the name of
 * the page in front.
 */
public class ActivityTracker {

    private static String currentPage;

    public static void onResume(Activity activity) {
        currentPage = activity.getClass().getName();
    }

    public static void onPause(Activity activity) {
        if (activity.getClass().getName().equals(currentPage)) {
            currentPage = null;
        }
    }

    /** The page in front, or null when none is. */
    public static String getCurrentPage() {
        return currentPage;
    }
}
