/*
 * Plain mutable holder for a place description that location and geocode code fills field by
 * field. Every field starts null and nothing is checked, so a reader must allow for any of them to
 * be missing; GoogleLocationClient, for one, sets only the point.
 */
package com.talnodex.lib_map.entity;

/**
 * Where a location or a reverse geocode lies: the point, the nearest named place, the formatted
 * address and the province, city and district with their codes.
 */
public class Address {

    /**
     * Carries its own coordinate system, so convert it with copy() before comparing it with a
     * point of another provider or drawing it on that provider's map.
     */
    private MapPoint mapPoint;
    private String name;
    private String formattedAddress;
    private String province;
    private String city;
    /**
     * Codes are kept as the strings given, with no format check, and may be set without the
     * matching name.
     */
    private String cityCode;
    private String district;
    private String districtCode;

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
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

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }
}
