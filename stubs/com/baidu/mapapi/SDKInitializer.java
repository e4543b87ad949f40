/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a map view is a
 * renderer, so this one draws nothing. It keeps what the app sets (map status, overlays, info
 * window, listeners) and answers from it, so the code around the map runs. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        BMapManager.context = context;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
