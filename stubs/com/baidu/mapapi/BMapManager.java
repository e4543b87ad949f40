/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a map view is a
 * renderer, so this one draws nothing. It keeps what the app sets (map status, overlays, info
 * window, listeners) and answers from it, so the code around the map runs. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    static Context context;

    /** The context the SDK was initialized with; null before SDKInitializer.initialize. */
    public static Context getContext() {
        return context;
    }
}
