/*
 * One page of clue search results. The counters are Strings, unlike the int counters in
 * ClueListPage, and only recordCount is readable. Each item exposes its id and contact name;
 * companyName has no getter.
 */
package com.talnodex.hqcrm.clue.entity;

import java.util.List;

/**
 * Class that represents clue search result
 * <p>
 */

public class ClueSearchResult {

    private String recordCount;

    private String pageNo;

    private String pageSize;

    private String pageCount;

    public String getRecordCount() {
        return recordCount;
    }

    private List<ClueSearchItem> records;

    public List<ClueSearchItem> getRecords() {
        return records;
    }

    public static class ClueSearchItem {
        private String id;

        private String companyName;

        private String contactName;

        public String getId() {
            return id;
        }

        public String getContactName() {
            return contactName;
        }
    }
}
