/*
 * One work record of a project: text content, creation time, record type, contact and creator. It
 * links to ProjectDetail's ContactItem and UserInfo2 types.
 */
package com.talnodex.hqcrm.project.repo.entity;

import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

public class ProjectRecord2 {
    private String content;

    private String createdOn;

    private String entCode;

    private String id;

    private String projectId;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public ConfigItem getRecordType() {
        return recordType;
    }

    public void setRecordType(ConfigItem recordType) {
        this.recordType = recordType;
    }

    /**
     * The record type is a ConfigItem; entCode and id have no accessors.
     */
    private ConfigItem recordType;
    private ProjectDetail.ContactItem contact;

    public ProjectDetail.ContactItem getContact() {
        return contact;
    }

    public void setContact(ProjectDetail.ContactItem contact) {
        this.contact = contact;
    }

    public ProjectDetail.UserInfo2 getCreatedBy() {
        return createdBy;
    }

    /**
     * The creator is a code-and-name pair, readable but with no setter.
     */
    private ProjectDetail.UserInfo2 createdBy;
}
