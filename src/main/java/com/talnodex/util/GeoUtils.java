package com.talnodex.util;

import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.util.CoordinateType;

/**
 * Distances between map points, and map points made from picked places. Places come from the
 * picker in WGS84 and are turned into GCJ02 points, the system the app's maps and uploads use.
 */
public class GeoUtils {

    /** Mean earth radius in metres. */
    private static final double EARTH_RADIUS = 6371008.8;

    /** The coordinate system both points of a distance are given in. */
    public enum CoordType2 {
        WGS84(CoordinateType.WGS84),
        GCJ02(CoordinateType.GCJ02),
        BD09(CoordinateType.BD09);

        final CoordinateType type;

        CoordType2(CoordinateType type) {
            this.type = type;
        }
    }

    /**
     * The great-circle distance in whole metres (rounded) between two points of the same system,
     * each given longitude first.
     */
    public static int getDistance(double longitude1, double latitude1, double longitude2, double latitude2, CoordType2 type) {
        double[] first = type.type.convert(latitude1, longitude1, CoordinateType.WGS84);
        double[] second = type.type.convert(latitude2, longitude2, CoordinateType.WGS84);
        double lat1 = Math.toRadians(first[0]);
        double lat2 = Math.toRadians(second[0]);
        double deltaLat = lat2 - lat1;
        double deltaLng = Math.toRadians(second[1] - first[1]);
        double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(deltaLng / 2) * Math.sin(deltaLng / 2);
        return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a))));
    }

    /** The distance in whole metres between two WGS84 points, each given longitude first. */
    public static int getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        return getDistance(longitude1, latitude1, longitude2, latitude2, CoordType2.WGS84);
    }

    /** The GCJ02 point of a picked WGS84 place given longitude first. */
    public static MapPoint toMapPoint(double longitude, double latitude) {
        return new MapPoint(latitude, longitude, CoordinateType.WGS84).copy(CoordinateType.GCJ02);
    }

    public static MapPoint createMapPoint(double longitude, double latitude) {
        return toMapPoint(longitude, latitude);
    }

    public static MapPoint convert(double longitude, double latitude) {
        return toMapPoint(longitude, latitude);
    }

    /** As {@link #toMapPoint}, with the latitude first. */
    public static MapPoint convertToMapPoint(double latitude, double longitude) {
        return toMapPoint(longitude, latitude);
    }
}
