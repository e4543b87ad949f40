/*
 * Awaiting-approval card section: a title plus one page of RecordItem records. getCount reads the
 * page's recordCount field, which is independent of how many records the list holds.
 */
package com.talnodex.hqcrm.home.cards;

import java.io.Serializable;
import java.util.List;

public class PagedSection implements Section, Serializable {
    private String title;

    private PageInfo page;

    public PageInfo getPage() {
        return page;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getCount() {
        // Delegates to page, so page must be set before the count is read.
        return page.getRecordCount();
    }

    public static class PageInfo {
        private int pageNo;

        private int pageSize;

        private int pageCount;

        private int recordCount;

        private List<RecordItem> records;

        public int getRecordCount() {
            return recordCount;
        }

        public List<RecordItem> getRecords() {
            return records;
        }
    }
}
