/*
 * A mutable place record that Android passes between components as a Parcelable. The Parcel
 * constructor and writeToParcel handle ten fields in one fixed order, so adding or moving a field
 * means changing both. The integer coordinates sit behind two pairs of accessors, IntLatitude and
 * LatitudeE6, so a value set through one pair is read back through the other. isSamePoint compares
 * only the double coordinates, and only exactly.
 */
package com.talnodex.location.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A located place: its coordinates (also as integers of 1/100000 degree), how it was located, its
 * point of interest, address, province and city.
 */
public class Location implements Parcelable {

    /**
     * These doubles, not the integer forms, are what both isSamePoint overloads compare.
     */
    private double latitude;
    private double longitude;
    /**
     * Nothing here derives this from latitude. Callers must set each form themselves, or the two
     * can disagree.
     */
    private int intLatitude;
    private int intLongitude;
    private String locationType;
    private String poiName;
    private String address;
    private String province;
    private String city;
    /**
     * Defaults to 0 and travels with the parcel; only callers set it.
     */
    private double distance;

    public Location() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A mismatch would shift every
     * later field into the wrong slot. The strings may come back null.
     */
    protected Location(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        intLatitude = in.readInt();
        intLongitude = in.readInt();
        locationType = in.readString();
        poiName = in.readString();
        address = in.readString();
        province = in.readString();
        city = in.readString();
        distance = in.readDouble();
    }

    /**
     * The Parcelable machinery uses this to rebuild instances and arrays of them.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(intLatitude);
        dest.writeInt(intLongitude);
        dest.writeString(locationType);
        dest.writeString(poiName);
        dest.writeString(address);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeDouble(distance);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /** Whether the other place has the same coordinates. */
    public boolean isSamePoint(Location other) {
        // The comparison is exact, with no tolerance. 39.9 and 39.90000001 differ, 0.0 and -0.0
        // differ, and under Double.compare NaN equals NaN. A null other gives false.
        return other != null && Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0;
    }

    /** Whether the place found around has the same coordinates. */
    public boolean isSamePoint(com.talnodex.dao.PointInfo other) {
        // Applies the same exact rule to the PointInfo's getters, so a point from a search matches
        // only if its doubles are identical.
        return other != null && Double.compare(latitude, other.getLatitude()) == 0
                && Double.compare(longitude, other.getLongitude()) == 0;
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

    public int getIntLatitude() {
        return intLatitude;
    }

    public void setIntLatitude(int intLatitude) {
        this.intLatitude = intLatitude;
    }

    public int getIntLongitude() {
        return intLongitude;
    }

    public void setIntLongitude(int intLongitude) {
        this.intLongitude = intLongitude;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** The latitude in 1/100000 degree; the same as getIntLatitude. */
    public int getLatitudeE6() {
        return intLatitude;
    }

    /**
     * Writes the same field as setIntLatitude. After setLatitudeE6(3990000), getIntLatitude
     * returns 3990000.
     */
    public void setLatitudeE6(int latitudeE6) {
        this.intLatitude = latitudeE6;
    }

    /** The longitude in 1/100000 degree; the same as getIntLongitude. */
    public int getLongitudeE6() {
        return intLongitude;
    }

    public void setLongitudeE6(int longitudeE6) {
        this.intLongitude = longitudeE6;
    }

    /** The distance in metres from the place searched around. */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
