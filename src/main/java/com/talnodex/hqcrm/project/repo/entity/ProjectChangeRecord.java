/*
 * Read-only record of one change, holding who created it and when, its type, its target and a
 * nested ChangeData with the change's text; only getters exist.
 */
package com.talnodex.hqcrm.project.repo.entity;

public class ProjectChangeRecord {
    private ProjectDetail.UserInfo2 created;
    private String createdOn;
    private String entCode;
    private String id;
    private String target;
    private String recordType;
    private ChangeData data;

    public ProjectDetail.UserInfo2 getCreated() {
        return created;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public ChangeData getData() {
        return data;
    }


    public static class ChangeData {
        private String title;
        private String name;
        private String content;
        private String modifycontent;

        public String getContent() {
            return content;
        }

        /**
         * Reads the field spelled modifycontent; the getter name differs from it only in case.
         */
        public String getModifyContent() {
            return modifycontent;
        }
    }
}
