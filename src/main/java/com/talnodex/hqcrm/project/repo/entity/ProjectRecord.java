/*
 * Read-only holder for one project record: who created it, when, and a nested RecordData that
 * exposes a title and content. The id, entCode, target, recordType and name fields have no
 * accessors here.
 */
package com.talnodex.hqcrm.project.repo.entity;

public class ProjectRecord {

    private String id;
    private String entCode;
    private ProjectDetail.UserInfo2 created;
    private String createdOn;
    private String target;
    private String recordType;
    private RecordData data;

    public ProjectDetail.UserInfo2 getCreated() {
        return created;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public RecordData getData() {
        return data;
    }

    public static class RecordData {
        private String title;
        private String name;
        private String content;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }

}
