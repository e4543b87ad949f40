/*
 * One page of follow records. recordCount is the total across all pages, and VisitListPresenter
 * compares it with pageNo times 100 to decide whether more pages remain.
 */
package com.talnodex.hqcrm.report.model;

import java.util.List;

public class FollowRecordPage {

    private int recordCount;
    private List<FollowRecord> records;

    public int getRecordCount() {
        return recordCount;
    }

    public List<FollowRecord> getRecords() {
        return records;
    }

}
