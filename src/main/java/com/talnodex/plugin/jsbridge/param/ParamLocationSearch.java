/*
 * Holds a city list and a PoiInfo2 point for a location search. It is wrapped by
 * ParamSearchLocation.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamLocationSearch {
    private String[] cityList;
    private PoiInfo2 poiInfo;

    public PoiInfo2 getPoiInfo() {
        return poiInfo;
    }

    public String[] getCityList() {
        return cityList;
    }
}
