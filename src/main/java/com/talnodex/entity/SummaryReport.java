package com.talnodex.entity;

import com.talnodex.report.model.entity.ReportItem;

import java.io.Serializable;

/**
 * The home page card of a built-in report: title, the range it counts and three figures.
 */
public class SummaryReport implements Serializable {

    private String title;
    private String range;
    private ReportItem leftItem;
    private ReportItem middleItem;
    private ReportItem rightItem;

    public String getTitle() {
        return title;
    }

    public String getRange() {
        return range;
    }

    public ReportItem getLeftItem() {
        return leftItem;
    }

    public ReportItem getMiddleItem() {
        return middleItem;
    }

    public ReportItem getRightItem() {
        return rightItem;
    }
}
