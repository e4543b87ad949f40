/*
 * Read-only holder for one area: a code, a name, an integer count, and a latitude and longitude
 * kept as strings. It has no setters and no constructor with arguments, so its private fields can
 * be filled only from inside the class or by reflection. toString prints every field.
 */
package com.talnodex.customer.data.entity;

public class AreaInfo {

    private String areaCode;
    private String areaName;
    private int count;
    private String latitude;
    private String longitude;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getCount() {
        return count;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "AeraInfo{" +
                "areaCode='" + areaCode + '\'' +
                ", areaName='" + areaName + '\'' +
                ", count='" + count + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
