package com.talnodex.config;

import com.talnodex.debugsetting.pages.maptest.environment.MapEnvironment;

/**
 * Whether the app runs overseas, which decides the map provider: overseas only Google's map is
 * offered, so the map switch is hidden. The flag is the map environment of the process (see
 * MapEnvironment), which the environment check of the sync and the debug screen set.
 */
public class BuildFlags {

    public static boolean isOverseas() {
        return MapEnvironment.getInstance().isOversea();
    }

    public static void setOverseas(boolean overseas) {
        MapEnvironment.getInstance().setOversea(overseas);
    }

    public static boolean isMapSwitchHidden() {
        return isOverseas();
    }
}
