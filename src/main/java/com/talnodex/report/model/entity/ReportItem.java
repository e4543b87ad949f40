package com.talnodex.report.model.entity;

import java.io.Serializable;

/**
 * One figure of a home page report card: its label, its value as text, its type ("number" or
 * "percent") and its trend ("1" up, "-1" down).
 */
public class ReportItem implements Serializable {

    private String name;
    private String value;
    private String type;
    private String trend;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getTrend() {
        return trend;
    }
}
