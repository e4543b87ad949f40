/*
 * Page of search hits used for each half of SaleOrderSearchResult. As in SaleOrderPage, the paging
 * counts are strings, and only recordCount and records can be read.
 */
package com.talnodex.hqcrm.awaitsaleorder.model;

import java.util.List;

public class SearchPage {
    private String pageCount;
    private String pageNo;
    private String pageSize;
    private String recordCount;
    private List<SearchItem> records;

    public String getRecordCount() {
        return recordCount;
    }

    public List<SearchItem> getRecords() {
        return records;
    }

    /**
     * One search hit holding an id, a name, a code and an int count, which cannot be changed after
     * conversion.
     */
    public static class SearchItem {
        private String id;
        private String name;
        private String code;
        private int count;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public int getCount() {
            return count;
        }
    }

}
