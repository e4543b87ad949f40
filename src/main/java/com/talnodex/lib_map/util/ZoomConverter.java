package com.talnodex.lib_map.util;

/**
 * Zoom levels on the app's scale and on each provider's. The app's scale is the common web map
 * scale (each level doubles the scale) that all three providers share; what differs is the range
 * of levels each map can show, so a level going to a provider is held within that range.
 */
public class ZoomConverter {

    public static float getMinZoom(MapType mapType) {
        switch (mapType) {
            case BAIDU:
                return 4f;
            case GOOGLE:
                return 2f;
            default:
                return 3f;
        }
    }

    public static float getMaxZoom(MapType mapType) {
        switch (mapType) {
            case BAIDU:
                return 21f;
            case GOOGLE:
                return 21f;
            default:
                return 19f;
        }
    }

    /**
     * The provider's level for an app zoom level, held within the provider's range.
     */
    public static float toNativeZoom(float zoom, MapType mapType) {
        return Math.max(getMinZoom(mapType), Math.min(getMaxZoom(mapType), zoom));
    }

    public static float fromNativeZoom(float nativeZoom, MapType mapType) {
        return nativeZoom;
    }
}
