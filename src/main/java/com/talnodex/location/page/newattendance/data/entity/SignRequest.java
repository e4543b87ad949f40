/*
 * A plain Serializable holder. The screen fills it, and AttendancePresenter2.submitSign reads it
 * field by field, sending each one as a request parameter of the same name. The file at imagePath
 * is attached separately as "image". Nothing here validates or defaults a value, and the type and
 * range flags stay strings.
 */
package com.talnodex.location.page.newattendance.data.entity;

import java.io.Serializable;

/**
 * One sign-in or sign-out as the attendance screen uploads it: the sign type ("0" in, "1" out),
 * the place (name, address, upload coordinates, how it was located), the distance to the nearest
 * sign point and whether it lies out of range ("1"), the server time of the sign, the photo, the
 * employee and the remark.
 */
public class SignRequest implements Serializable {

    /**
     * A fixed version id. Changing it makes instances serialized under the old id unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String signType;
    private String poiName;
    private String address;
    private String locationType;
    private String locateMode;
    private double latitude;
    private double longitude;
    /**
     * An int, unlike Location's double distance, so a caller that converts from one to the other
     * loses the fraction.
     */
    private int distance;
    private String outOfRange;
    /**
     * Sent unchanged as "signTime". The default 0 means it was never set.
     */
    private long signTime;
    /**
     * submitSign attaches this file only if the path is non-empty and the file exists. imageName
     * is sent as text either way.
     */
    private String imagePath;
    private String imageName;
    /**
     * Taken as given for the "empCode" parameter. Unlike the load calls, the upload does not read
     * UserInfo itself.
     */
    private String empCode;
    private String remark;

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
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

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getLocateMode() {
        return locateMode;
    }

    public void setLocateMode(String locateMode) {
        this.locateMode = locateMode;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getOutOfRange() {
        return outOfRange;
    }

    public void setOutOfRange(String outOfRange) {
        this.outOfRange = outOfRange;
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
