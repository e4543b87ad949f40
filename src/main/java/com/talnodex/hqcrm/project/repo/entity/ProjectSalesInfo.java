/*
 * Mutable holder for one sales-progress entry of a project: the stage and contact as ConfigItem
 * values, a free-text note, a user name and a time string.
 */
package com.talnodex.hqcrm.project.repo.entity;

import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

/**
 * 销售进程
 */
public class ProjectSalesInfo {

    private String projectId;
    private ConfigItem salesStage;
    private ConfigItem salesContact;
    private String note;
    /**
     * userName has a getter but no setter, so it stays null unless assigned outside these methods.
     */
    private String userName;
    /**
     * time is kept as a plain string; nothing here parses or checks its format.
     */
    private String time;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public ConfigItem getSalesStage() {
        return salesStage;
    }

    public void setSalesStage(ConfigItem salesStage) {
        this.salesStage = salesStage;
    }

    public ConfigItem getSalesContact() {
        return salesContact;
    }

    public void setSalesContact(ConfigItem salesContact) {
        this.salesContact = salesContact;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUserName() {
        return userName;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
