package com.talnodex.deprecated._customer.bean;

import com.talnodex.lib_map.entity.MapPoint;

/**
 * A customer on the customer map at street level: its code, name, level and place. Two beans of
 * the same customer code are the same customer.
 */
public class StreetBean {
    public String code;
    public String name;
    public String levelCode;
    public String levelText;
    public String address;
    public MapPoint latlonPoint;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StreetBean && code != null && code.equals(((StreetBean) o).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }
}
