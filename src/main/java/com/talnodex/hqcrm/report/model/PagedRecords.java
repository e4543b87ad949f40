/*
 * Wraps one page of VisitSchedule entries. The paging values are kept as strings, and only the
 * records and recordCount have getters.
 */
package com.talnodex.hqcrm.report.model;

import java.util.List;

public class PagedRecords {

    private String pageNo;
    private String pageSize;
    private List<VisitSchedule> records;
    private String pageCount;
    private String recordCount;

    public List<VisitSchedule> getRecords() {
        return records;
    }

    public String getRecordCount() {
        return recordCount;
    }

}
