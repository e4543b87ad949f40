/* Stand-in for the AMap location SDK (com.amap.api.location), a device: under Robolectric it finds
 * no cell or Wi-Fi and reports no fix. Its members the app calls report the newest fix of the
 * device's own location providers (in AMap's GCJ02 coordinates), with the place names the device's
 * geocoder gives. */
package com.amap.api.location;

import android.location.Location;

/** A fix, or with an error code (and no position) a failure to locate. */
public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** The SDK's code for "no fix could be had". */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String province;
    private String city;
    private String district;

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /** The city's phone area code, which the device's geocoder does not know. */
    public String getCityCode() {
        return null;
    }

    /** The district's administrative code, which the device's geocoder does not know. */
    public String getAdCode() {
        return null;
    }
}
