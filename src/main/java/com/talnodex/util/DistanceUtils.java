package com.talnodex.util;

/**
 * Distances between map points in whole metres; the work is done by {@link GeoUtils}.
 */
public class DistanceUtils {

    /** The coordinate system both points are given in. */
    public enum CoordType {
        WGS84(GeoUtils.CoordType2.WGS84),
        GCJ02(GeoUtils.CoordType2.GCJ02),
        BD09(GeoUtils.CoordType2.BD09);

        final GeoUtils.CoordType2 type;

        CoordType(GeoUtils.CoordType2 type) {
            this.type = type;
        }
    }

    /** The great-circle distance in whole metres between two points, each given longitude first. */
    public static int calcDistance(double longitude1, double latitude1, double longitude2, double latitude2, CoordType type) {
        return GeoUtils.getDistance(longitude1, latitude1, longitude2, latitude2, type.type);
    }
}
