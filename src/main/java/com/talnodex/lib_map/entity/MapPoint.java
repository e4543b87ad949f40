package com.talnodex.lib_map.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.lib_map.util.CoordinateType;

/**
 * A point on the map with the coordinate system its latitude and longitude are given in. A point
 * is moved into another system with copy(), which converts and leaves this point unchanged.
 */
public class MapPoint implements Parcelable {

    private final double latitude;
    private final double longitude;
    private final CoordinateType coordinateType;

    public MapPoint(double latitude, double longitude, CoordinateType coordinateType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.coordinateType = coordinateType;
    }

    protected MapPoint(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        coordinateType = CoordinateType.values()[in.readInt()];
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    /**
     * The same place given in the target coordinate system; a point already in that system comes
     * back as an equal new point.
     */
    public MapPoint copy(CoordinateType target) {
        double[] converted = coordinateType.convert(latitude, longitude, target);
        return new MapPoint(converted[0], converted[1], target);
    }

    /** The same as copy(target). */
    public MapPoint convertTo(CoordinateType target) {
        return copy(target);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MapPoint)) {
            return false;
        }
        MapPoint other = (MapPoint) o;
        return Double.compare(other.latitude, latitude) == 0
                && Double.compare(other.longitude, longitude) == 0
                && coordinateType == other.coordinateType;
    }

    @Override
    public int hashCode() {
        int result = Double.valueOf(latitude).hashCode();
        result = 31 * result + Double.valueOf(longitude).hashCode();
        return 31 * result + coordinateType.hashCode();
    }

    @Override
    public String toString() {
        return "MapPoint{" + latitude + "," + longitude + "," + coordinateType + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(coordinateType.ordinal());
    }

    public static final Creator<MapPoint> CREATOR = new Creator<MapPoint>() {
        @Override
        public MapPoint createFromParcel(Parcel in) {
            return new MapPoint(in);
        }

        @Override
        public MapPoint[] newArray(int size) {
            return new MapPoint[size];
        }
    };
}
