/*
 * Chooses the map provider and its small icon drawable from the stored map-type string, with the
 * build region applied first. Overseas builds always get Google, and other builds treat a stored
 * Google choice as Gaode.
 */
package com.talnodex.map.nav;

import com.talnodex.data.UserInfo;
import com.talnodex.config.BuildFlags;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.mgm.R;

public class MapTypeHelper {
    public static int getMapTypeResId() {
        if (BuildFlags.isOverseas()) {
            return R.drawable.map_type_google_s;
        }
        String mapTypeName = UserInfo.getUserInfo().getMapType();
        // The stored value must be non-null, since equals is called on it. A Google choice is
        // shown with the Gaode icon outside overseas builds.
        if (mapTypeName.equals("com.talnodex.sales.google.all")) {
            mapTypeName = "com.talnodex.sales.gaode";
        }
        return getMapTypeResIdFromName(mapTypeName);
    }

    public static int getMapTypeResIdFromName(String name) {
        MapType mapType = getMapProviderFromName(name);
        return getMapTypeResIdOf(mapType);
    }

    public static int getMapTypeResIdOf(MapType mapType) {
        switch (mapType) {
            case GAODE:
                return R.drawable.map_type_gd_s;
            case BAIDU:
                return R.drawable.map_type_baidu_s;
            case GOOGLE:
                return R.drawable.map_type_google_s;
        }
        // Fallback for any MapType constant other than the three handled cases.
        return R.drawable.map_type_gd_s;
    }

    public static MapType getMapProvider() {
        MapType info;
        if (BuildFlags.isOverseas()) {
            info = MapType.GOOGLE;
        } else {
            UserInfo userInfo = UserInfo.getUserInfo();
            String mapType = userInfo.getMapType();
            if (mapType.equals("com.talnodex.sales.google.all")) {
                mapType = "com.talnodex.sales.gaode";
            }
            info = getMapProviderFromName(mapType);
        }
        return info;
    }

    /**
     * The name must not be null. Unrecognised names map to GAODE, so getMapTypeResIdFromName shows
     * the Gaode icon for them.
     */
    public static MapType getMapProviderFromName(String name) {
        if (name.equals("com.talnodex.sales.gaode")) {
            return MapType.GAODE;
        } else if (name.equals("com.talnodex.sales.baidu.all")) {
            return MapType.BAIDU;
        } else if (name.equals("com.talnodex.sales.google.all")) {
            return MapType.GOOGLE;
        }
        return MapType.GAODE;
    }
}
