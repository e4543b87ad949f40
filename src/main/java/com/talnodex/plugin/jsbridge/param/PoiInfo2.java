/*
 * Holds a point as latitude and longitude strings, plus a name and address. Converting the
 * coordinates to numbers is left to callers.
 */
package com.talnodex.plugin.jsbridge.param;

/**
 * 功能：地图选点 搜索
 */

public class PoiInfo2 {
    private String latitude;   //纬度
    private String longitude; //经度
    private String name; //name
    private String address;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
