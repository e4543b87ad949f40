/*
 * Summarises one project for display: customer and project names, status, sales stage, receipts
 * value, latest work record text, director, member count and money. Most fields are strings. The
 * stage is a shared ConfigItem and the director reuses ProjectDetail.UserInfo2.
 */
package com.talnodex.hqcrm.project.repo.entity;

import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

public class ProjectBrief {

    public String getCustomerName() {
        return customerName;
    }

    private String customerName;
    private String projectId;
    private String projectName;
    private String status;

    private ConfigItem salesStage;

    private String receiptsValue;

    //owner
    private ProjectDetail.UserInfo2 director;

    public String getReceiptsValue() {
        return receiptsValue;
    }

    public String getWorkRecordContent() {
        return workRecordContent;
    }

    private String workRecordContent;

    /**
     * isBelong is a string, not a boolean, and has no accessor in this class.
     */
    private String isBelong;

    /**
     * The member count is stored as a string.
     */
    private String projectMemberNumber;
    private String money;


    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public ConfigItem getSalesStage() {
        return salesStage;
    }

    public ProjectDetail.UserInfo2 getDirector() {
        return director;
    }

    public String getProjectMemberNumber() {
        return projectMemberNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getMoney() {
        return money;
    }
}
