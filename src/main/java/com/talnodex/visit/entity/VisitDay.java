/*
 * Holds a single day string, written through setDay.
 */
package com.talnodex.visit.entity;

public class VisitDay {

    private String day;

    public void setDay(String day) {
        this.day = day;
    }
}
