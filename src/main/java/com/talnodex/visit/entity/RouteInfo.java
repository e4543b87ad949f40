/*
 * Route metadata read through getters: id, name, order type, order number and lock state. The
 * string order number and lock flag are converted to int and boolean on demand.
 */
package com.talnodex.visit.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 路线信息
 */
public class RouteInfo implements Serializable {
    public static final String LOCK_ORDER_YES = "1";
    public static final String LOCK_ORDER_NO = "0";
    private static final String LOCK_STATUS_YES = "1";
    private static final String LOCK_STATUS_NO = "0";
    /**
     * These constants copy codes from RouteOrderType, so a value from getOrderType can be compared
     * with them using equals.
     */
    public static final String ROUTE_ORDER_TYPE_TIME = RouteOrderType.TIME.getCode();
    public static final String ROUTE_ORDER_TYPE_MANUAL = RouteOrderType.ORDER.getCode();
    public static final String ROUTE_ORDER_TYPE_NONE = RouteOrderType.AUTO.getCode();

    private String id;
    private String name;
    private String orderType;
    private String orderNo;
    private String lockOrder;
    private String isLock;//#1.锁定，0：不锁定
    private String routeInstanceId;
    private boolean isLocked;


    public String getLockOrder() {
        return lockOrder;
    }

    public String getRouteInstanceId() {
        return routeInstanceId;
    }

    public boolean isLocked() {
        // Returns true if setLocked(true) was called. Otherwise it is true only when the isLock
        // string equals "1", and null or empty gives false.
        return isLocked ? isLocked : !TextUtils.isEmpty(isLock) ? isLock.equals(LOCK_STATUS_YES) : isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Parses orderNo as an int. Null or empty gives 0, and a non-numeric value such as "2a" prints
     * the stack trace and also gives 0.
     */
    public int getOrderNumber() {
        int result = 0;
        if (!TextUtils.isEmpty(orderNo)) {
            try {
                result = Integer.valueOf(orderNo);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public String getOrderType() {
        return orderType;
    }

    @Override
    public String toString() {
        return "RouteInfo{" +
                "Id=" + id +
                ", name='" + name + '\'' +
                ", orderType=" + orderType +
                ", orderNo=" + orderNo +
                '}';
    }
}
