/*
 * One page of project list results: ProjectInfo records plus paging counts, all kept as strings.
 */
package com.talnodex.hqcrm.project.repo.entity;

import java.util.List;

public class ProjectPage {

    private List<ProjectInfo> records;
    /**
     * Only recordCount and records have getters; page number, size and count do not.
     */
    private String recordCount;

    private String pageNo;

    private String pageSize;

    private String pageCount;


    public String getRecordCount() {
        return recordCount;
    }

    public List<ProjectInfo> getRecords() {
        return records;
    }
}
