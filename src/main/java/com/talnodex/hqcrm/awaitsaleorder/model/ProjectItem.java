/*
 * Project row returned by CustomerSaleOrderApi.listByCustomer. It has no setters, so its values
 * come only from the response conversion driven by the TypeToken in that API.
 */
package com.talnodex.hqcrm.awaitsaleorder.model;

public class ProjectItem {
    private String projectId;
    private String projectName;
    private StageOption salesStage;
    private String isBelong;
    private DirectorInfo director;
    private String projectMemberNumber;
    private String status;

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public StageOption getSalesStage() {
        return salesStage;
    }

    public DirectorInfo getDirector() {
        return director;
    }

    public String getProjectMemberNumber() {
        return projectMemberNumber;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Nested director object from the response; only its name can be read.
     */
    public static class DirectorInfo {
        private String code;
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Key/value sales-stage option; only the value can be read.
     */
    public static class StageOption {
        private String key;
        private String value;

        public String getValue() {
            return value;
        }
    }
}
