/*
 * Parcelable value object for a found place: a search or a map pick fills it through its setters,
 * and screens pass it between each other as a Parcel. The Parcel constructor and writeToParcel
 * must keep the same field order, since fields are read back purely by position. getDescription,
 * getDetailAddress, getLatitude and getLongitude are read-only views over the name, the address
 * and the point.
 */
package com.talnodex.lib_map.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point of interest found by a map search or chosen on the map: its name, address, place and
 * the administrative areas it lies in. Screens hand it on in intents as "result_poi".
 */
public class Poi implements Parcelable {

    private String name;
    private String address;
    private MapPoint mapPoint;
    /**
     * Stays 0 unless the search sets it, so 0 cannot tell "at the centre" from "not known".
     */
    private int distance;
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String districtName;
    private String districtCode;

    public Poi() {
    }

    /**
     * Reads the name, address, point and distance, then the three name/code pairs, in the exact
     * order writeToParcel writes them; a new field must be added at the same place in both.
     */
    protected Poi(Parcel in) {
        name = in.readString();
        address = in.readString();
        // MapPoint's class loader lets the framework find MapPoint.CREATOR; a null point written
        // by writeParcelable comes back here as null.
        mapPoint = in.readParcelable(MapPoint.class.getClassLoader());
        distance = in.readInt();
        provinceName = in.readString();
        provinceCode = in.readString();
        cityName = in.readString();
        cityCode = in.readString();
        districtName = in.readString();
        districtCode = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** What the place is: its name, the same value as getName(). */
    public String getDescription() {
        return name;
    }

    /** The same value as getAddress(). */
    public String getDetailAddress() {
        return address;
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    /**
     * The latitude as the point was given, in its own coordinate system; 0 without a point.
     */
    public double getLatitude() {
        // A missing point gives 0, which is also a valid latitude, so check getMapPoint() to tell
        // the two apart.
        return mapPoint == null ? 0 : mapPoint.getLatitude();
    }

    public double getLongitude() {
        // Like getLatitude: the point's own longitude without conversion, or 0 when there is no
        // point.
        return mapPoint == null ? 0 : mapPoint.getLongitude();
    }

    /**
     * Metres from the centre of the search that found it.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        // Nested write: MapPoint writes its latitude, its longitude and the ordinal of its
        // coordinate type.
        dest.writeParcelable(mapPoint, flags);
        dest.writeInt(distance);
        dest.writeString(provinceName);
        dest.writeString(provinceCode);
        dest.writeString(cityName);
        dest.writeString(cityCode);
        dest.writeString(districtName);
        dest.writeString(districtCode);
    }

    /**
     * Used by Parcel readers and Intent extras to rebuild a Poi through the protected constructor.
     */
    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel in) {
            return new Poi(in);
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };
}
