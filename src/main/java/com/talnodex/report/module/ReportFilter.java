package com.talnodex.report.module;

import java.io.Serializable;

/**
 * What a report screen is filtered by: the period (one of the period names below; with the
 * history month, the month in history_month), and the department or employee code it covers.
 */
public class ReportFilter implements Serializable {

    private static final String YESTERDAY = "yesterday";
    private static final String TODAY = "today";
    private static final String WEEK = "week";
    private static final String MONTH = "month";
    private static final String LAST_MONTH = "lastMonth";
    private static final String HISTORY_MONTH = "historyMonth";

    /** The period: one of yesterday(), today(), week(), month(), lastMonth(), historyMonth(). */
    public String time = TODAY;
    /** The month of a history month period, as "yyyy-MM". */
    public String history_month;
    /** The department's code when isDept, else the employee's. */
    public String code;
    public boolean isDept;

    public static String yesterday() {
        return YESTERDAY;
    }

    public static String today() {
        return TODAY;
    }

    public static String week() {
        return WEEK;
    }

    public static String month() {
        return MONTH;
    }

    public static String lastMonth() {
        return LAST_MONTH;
    }

    public static String historyMonth() {
        return HISTORY_MONTH;
    }
}
