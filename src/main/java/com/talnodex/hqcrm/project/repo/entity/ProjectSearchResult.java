/*
 * Holds two paged search results, one matched by project name and one by customer name. Each is a
 * PageResult whose counts and page numbers are kept as strings and whose records are NamedCodeItem
 * values.
 */
package com.talnodex.hqcrm.project.repo.entity;

import java.util.List;

public class ProjectSearchResult {

    private PageResult pageByProjectName;

    private PageResult pageByCustomerName;

    public PageResult getPageByProjectName() {
        return pageByProjectName;
    }

    public PageResult getPageByCustomerName() {
        return pageByCustomerName;
    }

    public static class PageResult {
        private String recordCount;
        private List<NamedCodeItem> records;
        private String pageSize;
        private String pageNo;
        private String pageCount;

        public String getRecordCount() {
            return recordCount;
        }

        public List<NamedCodeItem> getRecords() {
            return records;
        }
    }


}
