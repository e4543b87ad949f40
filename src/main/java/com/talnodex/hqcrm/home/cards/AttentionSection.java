/*
 * Holds the important-attention card of the home page: a title plus one page of RecentItem
 * records. getCount reports the page's recordCount field, not the size of the records list.
 */
package com.talnodex.hqcrm.home.cards;

import java.io.Serializable;
import java.util.List;

public class AttentionSection implements Section, Serializable {
    private String title;

    private AttentionPage page;

    public AttentionPage getPage() {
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

    public static class AttentionPage implements Serializable {
        private int pageNo;

        private int pageSize;

        private int pageCount;

        private int recordCount;

        private List<RecentItem> records;

        public int getRecordCount() {
            return recordCount;
        }

        public List<RecentItem> getRecords() {
            return records;
        }
    }
}
