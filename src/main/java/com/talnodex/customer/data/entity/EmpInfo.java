package com.talnodex.customer.data.entity;

/**
 * A customer row of the customer list: the list's names for the customer's fields. The sort key is
 * the name's pinyin, the timestamp the creation time, the last visit the latest activity and the
 * sort type the row layout.
 */
public class EmpInfo extends Customer {

    public String getSortKey() {
        return getNamePy();
    }

    public String getTimestamp() {
        return getCreateon();
    }

    public String getLastVisitTime() {
        return getLatestDynamicTime();
    }

    public String getLastFollowTime() {
        return getLatestFollowTime();
    }

    public void setSortType(int sortType) {
        setViewType(sortType);
    }

    /** Measures the distance from the given point to the customer. */
    public void setLocation(double latitude, double longitude) {
        calculateDistance(longitude, latitude);
    }
}
