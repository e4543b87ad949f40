/*
 * Carries a map point and what is known about it between screens through a Parcel, and orders
 * points by their coordinates. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR uses that constructor to rebuild a point. compareTo
 * compares only latitude and longitude, so the name, address, distance and location type play no
 * part in the order.
 */
package com.talnodex.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point picked on the map or located: its coordinates, the place (POI) and address there, how
 * it was located, and its distance from the point it is compared with (e.g. the customer).
 * Points order by latitude, then longitude.
 */
public class PointInfo implements Parcelable, Comparable<PointInfo> {

    private double latitude;
    private double longitude;
    private String poiName;
    private String address;
    /** In metres. */
    private double distance;
    private String locationType;

    public PointInfo() {
    }

    /**
     * The read order must match writeToParcel field by field; adding a field means adding it at
     * the same place in both.
     */
    protected PointInfo(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        poiName = in.readString();
        address = in.readString();
        distance = in.readDouble();
        locationType = in.readString();
    }

    public static final Creator<PointInfo> CREATOR = new Creator<PointInfo>() {
        @Override
        public PointInfo createFromParcel(Parcel in) {
            return new PointInfo(in);
        }

        @Override
        public PointInfo[] newArray(int size) {
            return new PointInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Doubles and strings alternate in a fixed order that the Parcel constructor reads back
        // the same way.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(poiName);
        dest.writeString(address);
        dest.writeDouble(distance);
        dest.writeString(locationType);
    }

    @Override
    public int describeContents() {
        // Nothing special, such as a file descriptor, is written.
        return 0;
    }

    @Override
    public int compareTo(PointInfo another) {
        // For (30.1, 120.0) against (30.1, 121.0) the latitudes are equal, so the longitudes
        // decide and the result is negative. Two points with the same coordinates compare as 0
        // even if their names differ.
        int result = Double.compare(latitude, another.latitude);
        return result != 0 ? result : Double.compare(longitude, another.longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }
}
