/*
 * Converts latitude/longitude pairs between the three systems by routing every conversion through
 * GCJ02: the source is first turned into GCJ02, then GCJ02 into the target. WGS84 to GCJ02 adds a
 * polynomial offset inside a rectangular box and is inverted by iteration. GCJ02 and BD09 convert
 * with a closed-form shift in polar form that is applied everywhere, inside the box or not.
 */
package com.talnodex.lib_map.util;

/**
 * The coordinate systems that map points are given in: WGS84 (GPS and Google abroad), GCJ02 (the
 * Chinese survey system that Gaode uses) and BD09 (Baidu). Conversion between them uses the
 * published GCJ02 offset formulas; points outside mainland China carry no GCJ02 offset.
 */
public enum CoordinateType {
    WGS84,
    GCJ02,
    BD09;

    private static final double EARTH_SEMI_MAJOR_AXIS = 6378245.0;
    private static final double EARTH_ECCENTRICITY_SQUARED = 0.00669342162296594323;
    private static final double BAIDU_FACTOR = Math.PI * 3000.0 / 180.0;

    /**
     * Converts a point given in this system into the target system.
     *
     * @return the latitude and longitude in the target system, in that order
     */
    public double[] convert(double latitude, double longitude, CoordinateType target) {
        // Same system: the values come back untouched, so no rounding creeps in from a round trip.
        if (this == target) {
            return new double[]{latitude, longitude};
        }
        double[] gcj;
        // For example, BD09 to WGS84 runs bd09ToGcj02 and then gcj02ToWgs84, while GCJ02 to BD09
        // runs only gcj02ToBd09.
        if (this == WGS84) {
            gcj = wgs84ToGcj02(latitude, longitude);
        } else if (this == BD09) {
            gcj = bd09ToGcj02(latitude, longitude);
        } else {
            gcj = new double[]{latitude, longitude};
        }
        if (target == WGS84) {
            return gcj02ToWgs84(gcj[0], gcj[1]);
        } else if (target == BD09) {
            return gcj02ToBd09(gcj[0], gcj[1]);
        }
        return gcj;
    }

    /**
     * A plain rectangle in degrees: a longitude outside 72.004 to 137.8347 or a latitude outside
     * 0.8293 to 55.8271 counts as out, and such points pass through both WGS84 conversions
     * unchanged.
     */
    static boolean isOutOfChina(double latitude, double longitude) {
        return longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271;
    }

    private static double[] wgs84ToGcj02(double latitude, double longitude) {
        if (isOutOfChina(latitude, longitude)) {
            return new double[]{latitude, longitude};
        }
        // The offset polynomials take the point relative to longitude 105 and latitude 35, with
        // the longitude first.
        double deltaLatitude = transformLatitude(longitude - 105.0, latitude - 35.0);
        double deltaLongitude = transformLongitude(longitude - 105.0, latitude - 35.0);
        double radianLatitude = latitude / 180.0 * Math.PI;
        double magic = Math.sin(radianLatitude);
        magic = 1 - EARTH_ECCENTRICITY_SQUARED * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        deltaLatitude = (deltaLatitude * 180.0)
                / ((EARTH_SEMI_MAJOR_AXIS * (1 - EARTH_ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * Math.PI);
        // The longitude scale also divides by cos(latitude), so the same raw offset gives more
        // degrees of longitude the further the point is from the equator.
        deltaLongitude = (deltaLongitude * 180.0)
                / (EARTH_SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radianLatitude) * Math.PI);
        return new double[]{latitude + deltaLatitude, longitude + deltaLongitude};
    }

    /**
     * The inverse of wgs84ToGcj02 by refinement: the offset at the current guess is taken off the
     * GCJ02 point until the guess maps back onto it within about a millimetre.
     */
    private static double[] gcj02ToWgs84(double latitude, double longitude) {
        if (isOutOfChina(latitude, longitude)) {
            return new double[]{latitude, longitude};
        }
        double guessLatitude = latitude;
        double guessLongitude = longitude;
        // Runs at most ten rounds; if the error has not dropped below 1e-9 degrees by then, the
        // last guess is returned anyway.
        for (int i = 0; i < 10; i++) {
            double[] mapped = wgs84ToGcj02(guessLatitude, guessLongitude);
            double errorLatitude = mapped[0] - latitude;
            double errorLongitude = mapped[1] - longitude;
            guessLatitude -= errorLatitude;
            guessLongitude -= errorLongitude;
            // Tested after the correction is applied, so the returned guess already includes the
            // last step.
            if (Math.abs(errorLatitude) < 1e-9 && Math.abs(errorLongitude) < 1e-9) {
                break;
            }
        }
        return new double[]{guessLatitude, guessLongitude};
    }

    private static double[] gcj02ToBd09(double latitude, double longitude) {
        // Treats (longitude, latitude) as a radius and an angle, nudges both by small sine and
        // cosine terms, then adds the fixed shift.
        double z = Math.sqrt(longitude * longitude + latitude * latitude) + 0.00002 * Math.sin(latitude * BAIDU_FACTOR);
        double theta = Math.atan2(latitude, longitude) + 0.000003 * Math.cos(longitude * BAIDU_FACTOR);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double[] bd09ToGcj02(double latitude, double longitude) {
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        // Removes the shift first, then subtracts the nudges evaluated at the shifted values, so a
        // GCJ02 to BD09 and back round trip is close but not exact.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * BAIDU_FACTOR);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * BAIDU_FACTOR);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    private static double transformLatitude(double x, double y) {
        double result = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        result += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        result += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        result += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return result;
    }

    private static double transformLongitude(double x, double y) {
        double result = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        result += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        result += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        result += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return result;
    }
}
