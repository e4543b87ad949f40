package com.talnodex.deprecated._customer.bean;

import com.talnodex.lib_map.entity.MapPoint;

/**
 * An area on the customer map above street level: its id, name, centre and number of customers.
 */
public class DistrictBean {
    public String clientCityId;
    public String cityName;
    public String levelCode;
    public int num;
    public MapPoint latlon;
}
