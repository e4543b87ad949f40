/*
 * Writes an exception's message to AppLogger as an error under the "DebugUtil" tag.
 */
package com.talnodex.util;

import com.talnodex.log.AppLogger;

// 调试工具类
public class DebugUtil {
    private static String TAG = "DebugUtil";


    public static void logException(Exception e) {
        AppLogger.error(TAG, e.getMessage());
    }


}
