/*
 * Holds a record count and a list of Record entries, each with an id, name, content and long time.
 * Only the count, the list, and a record's id and name can be read.
 */
package com.talnodex.hqcrm.customer.model;

import java.util.List;

public class VipListResponse {

    private int recordCount;
    
    private List<Record> records;

    public int getRecordCount() {
        return recordCount;
    }

    public List<Record> getRecords() {
        return records;
    }

    @Override
    public String toString() {
        return "VIPListResponse{" +
                "recordCount=" + recordCount +
                ", records=" + records +
                '}';
    }

    public static class Record {

        private String itemId;

        private String itemName;

        private String content;

        private long time;

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

    }

}
