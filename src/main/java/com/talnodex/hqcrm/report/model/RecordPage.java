/*
 * Page of customer records with the total count as an int, the numeric counterpart of PageResult.
 */
package com.talnodex.hqcrm.report.model;

import java.util.List;

public class RecordPage {
    private int recordCount;
    private List<CustomerRecord2> records;

    public int getRecordCount() {
        return recordCount;
    }

    public List<CustomerRecord2> getRecords() {
        return records;
    }
}
