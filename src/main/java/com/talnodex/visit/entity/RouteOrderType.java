package com.talnodex.visit.entity;

/**
 * How the customers of a visit route are ordered: by visit time, in a fixed manual order, or not
 * at all. The code is the value the server sends as the route's orderType.
 */
public enum RouteOrderType {
    AUTO("0"),
    ORDER("1"),
    TIME("2");

    private final String code;

    RouteOrderType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
