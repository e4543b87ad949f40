/*
 * Plain serializable holder of a customer's code, name, address and coordinates, filled and read
 * only through its getters and setters, with no logic of its own.
 */
package com.talnodex.visit.entity;

import java.io.Serializable;

/**
 * A customer offered for a visit: code, name, address and where it is.
 */
public class VisitCustomer implements Serializable {

    private String code;
    private String name;
    private String address;
    /**
     * Primitive doubles, so a customer whose position was never set reads as 0.0 rather than null.
     */
    private double latitude;
    private double longitude;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
}
