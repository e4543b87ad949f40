package com.talnodex.report.entity;

import java.io.Serializable;

/**
 * One row of a list report: the employee, customer or period it counts (code and name) and its
 * figure as text.
 */
public class ReportRow implements Serializable {

    private String code;
    private String name;
    private String value;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
