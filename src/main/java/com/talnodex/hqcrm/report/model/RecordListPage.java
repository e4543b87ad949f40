/*
 * One page of RecordItem entries with the total record count across pages, kept as an int, unlike
 * the string count in PagedRecords.
 */
package com.talnodex.hqcrm.report.model;

import java.util.List;

public class RecordListPage {

    private int recordCount;
    private List<RecordItem> records;

    public int getRecordCount() {
        return recordCount;
    }

    public List<RecordItem> getRecords() {
        return records;
    }

}
