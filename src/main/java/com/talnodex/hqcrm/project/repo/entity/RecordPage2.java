/*
 * One page of project work records, with paging counts as strings. Each WorkRecord keeps its
 * loaded data (title, content, creator, and time as a long). Next to that data are the display
 * fields timeText and showDetail, which start as null and false.
 */
package com.talnodex.hqcrm.project.repo.entity;

import java.util.ArrayList;
import java.util.List;

public class RecordPage2 {

    // an empty page (as the detail's history shows for a project without changes) has no records
    private List<WorkRecord> records = new ArrayList<>();

    public String getRecordCount() {
        return recordCount;
    }

    private String recordCount;

    private String pageNo;

    private String pageSize;

    private String pageCount;

    public List<WorkRecord> getRecords() {
        return records;
    }

    /**
     * Replaces the list outright; passing null drops the empty default, so getRecords can then
     * return null.
     */
    public void setRecords(List<WorkRecord> records) {
        this.records = records;
    }

    public static class WorkRecord {
        private String content;
        private ProjectDetail.UserInfo2 created;
        private String id;

        private String recordType;
        /**
         * Primitive long, so 0 when no value is filled in.
         */
        private long time;
        private String title;

        //页面独用字段-------------------
        private String timeText;

        /**
         * Defaults to false; only setShowDetail changes it.
         */
        private boolean showDetail;

        public boolean isShowDetail() {
            return showDetail;
        }

        public void setShowDetail(boolean showDetail) {
            this.showDetail = showDetail;
        }

        public String getTimeText() {
            return timeText;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }
        //页面独用字段-----------^--------


        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public ProjectDetail.UserInfo2 getCreated() {
            return created;
        }

        public long getTime() {
            return time;
        }
    }
}
