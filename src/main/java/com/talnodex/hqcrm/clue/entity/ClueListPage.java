/*
 * One page of clue list rows with the record count and paging counters. All fields are read-only
 * here, because there are no setters.
 */
package com.talnodex.hqcrm.clue.entity;

import java.util.List;

/**
 * Entity class for clue list
 * <p>
 */

public class ClueListPage {

    private int recordCount;

    private int pageNo;

    private int pageSize;

    private int pageCount;

    private List<ClueItem> records;


    public int getRecordCount() {
        return recordCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<ClueItem> getRecords() {
        return records;
    }
}
