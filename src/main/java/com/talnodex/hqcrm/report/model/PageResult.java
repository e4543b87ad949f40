/*
 * Paged response of customer records whose paging counters are held as strings; only the record
 * count and the record list can be read.
 */
package com.talnodex.hqcrm.report.model;

import java.util.List;

public class PageResult {
    private String recordCount;
    private String pageCount;
    private String pageNo;
    private String pageSize;
    private List<CustomerRecord2> records;

    public String getRecordCount() {
        return recordCount;
    }

    public List<CustomerRecord2> getRecords() {
        return records;
    }
}
