/*
 * Customer status codes stored as strings, read through the public status field or getStatus.
 * Compare them with equals, because "2" and "20" are distinct codes.
 */
package com.talnodex.visit.entity;

public class VisitCustomerStatus {

    public static final String EXIST = "0";
    public static final String DELETED = "1";
    public static final String NOT_EXIST = "2";
    public static final String DELETED_PUBLIC_SEA = "21";
    public static final String PUBLIC_SEA = "20";

    //EXIST
    //DELETED
    //PUBLIC_SEA
    public String status;

    public String getStatus() {
        return status;
    }
}
