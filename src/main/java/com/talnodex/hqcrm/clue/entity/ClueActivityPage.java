/*
 * Holds one page of a clue's activity timeline: paging counters plus a list of ActivityItem
 * entries. Each item carries raw values (id, title, subtitle, content, type, subtype, numeric
 * time) and two display strings, typeText and timeText. Only the display strings have setters, so
 * code that shows the timeline fills them in after the raw fields are already populated.
 */
package com.talnodex.hqcrm.clue.entity;

import java.util.List;

/**
 * Clue activities Page query
 * <p>
 */

public class ClueActivityPage {
    private int recordCount;

    private int pageNo;

    private int pageSize;

    private int pageCount;

    public int getRecordCount() {
        return recordCount;
    }

    /**
     * Stays null until setRecords is called or the object is populated another way.
     */
    private List<ActivityItem> records;

    public List<ActivityItem> getRecords() {
        return records;
    }

    public void setRecords(List<ActivityItem> records) {
        this.records = records;
    }


    /**
     * One timeline entry; time is held as a long, while timeText holds its formatted form.
     */
    public static class ActivityItem {
        private String id;

        private String title;

        private String subTitle;

        private String content;

        private String type;

        private long time;

        private String typeText;

        private String timeText;

        public String getId() {
            return id;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public long getTime() {
            return time;
        }

        public String getTypeText() {
            return typeText;
        }

        /**
         * typeText and timeText are the only writable fields in an item, so they are where derived
         * labels for type and time are stored.
         */
        public void setTypeText(String typeText) {
            this.typeText = typeText;
        }

        public String getTimeText() {
            return timeText;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }

        private String subType;

        public String getSubType() {
            return subType;
        }
    }
}
