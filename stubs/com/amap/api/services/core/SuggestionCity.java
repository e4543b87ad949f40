/* Stand-in for the AMap search SDK (com.amap.api.services), whose geocoding and place search
 * call AMap's web services, which can't be reached: the members the app calls, handing the
 * work on to the device's geocoder (android.location.Geocoder). Its points are in AMap's GCJ02
 * coordinates, the geocoder's in WGS84. */
package com.amap.api.services.core;

/** A city where a keyword search would find places; the device's geocoder suggests none. */
public class SuggestionCity {

    private final String cityName;
    private final String cityCode;
    private final int suggestionNum;

    public SuggestionCity(String cityName, String cityCode, int suggestionNum) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.suggestionNum = suggestionNum;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getSuggestionNum() {
        return suggestionNum;
    }
}
