/*
 * One page of ScheduleItem records with int counts; only the record count and the records are
 * exposed.
 */
package com.talnodex.hqcrm.project.repo.entity;

import java.util.List;

public class RecordPage {

    private int pageSize;
    private int pageNo;
    private int pageCount;
    private int recordCount;
    private List<ScheduleItem> records;

    public int getRecordCount() {
        return recordCount;
    }

    public List<ScheduleItem> getRecords() {
        return records;
    }

}
