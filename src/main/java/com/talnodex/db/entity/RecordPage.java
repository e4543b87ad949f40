package com.talnodex.db.entity;

import java.util.List;

/**
 * One page of records that the server syncs down (the specially focused customers). The records
 * keep the server's JSON form, since the caller only needs the list to add to.
 */
public class RecordPage {

    private List records;

    public List getRecords() {
        return records;
    }

    public void setRecords(List records) {
        this.records = records;
    }
}
