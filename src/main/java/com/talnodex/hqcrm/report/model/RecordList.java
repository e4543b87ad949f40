/*
 * Pairs a reported count with a list of CustomerRecord entries; the two are never checked against
 * each other.
 */
package com.talnodex.hqcrm.report.model;

import java.util.List;

public class RecordList {
    private int recordCount;
    private List<CustomerRecord> records;

    public int getRecordCount() {
        return recordCount;
    }

    public List<CustomerRecord> getRecords() {
        return records;
    }
}
