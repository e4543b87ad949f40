/*
 * Today's-schedule card section: a title plus one page of ScheduleRecord entries. getCount
 * delegates to the page's recordCount, so page must be non-null before a count is read.
 */
package com.talnodex.hqcrm.home.cards;

import java.io.Serializable;
import java.util.List;

public class ScheduleSection implements Section, Serializable {
    private String title;

    private SchedulePage page;

    public SchedulePage getPage() {
        return page;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getCount() {
        return page.getRecordCount();
    }

    public static class SchedulePage {
        private int pageNo;

        private int pageSize;

        private int pageCount;

        private int recordCount;

        private List<ScheduleRecord> records;

        public int getRecordCount() {
            return recordCount;
        }

        public List<ScheduleRecord> getRecords() {
            return records;
        }
    }
}
