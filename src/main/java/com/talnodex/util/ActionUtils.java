package com.talnodex.util;

import com.talnodex.log.AppLogger;

/**
 * Records the user's actions in the app log.
 */
public class ActionUtils {

    public static void record(Object action) {
        AppLogger.info("ActionUtils", "action: " + action);
    }
}
