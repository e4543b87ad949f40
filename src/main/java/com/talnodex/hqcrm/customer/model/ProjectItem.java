/*
 * Extends ProjectEntity with the fields a project list row needs: member and updater names, member
 * count, description, last change time, and comma-separated member and department codes. Only the
 * first member name, member count and updater name have setters.
 */
package com.talnodex.hqcrm.customer.model;

import com.talnodex.db.entity.ProjectEntity;

public class ProjectItem extends ProjectEntity {

    private String firstEmpName;
    /**
     * A count kept as text. ProjectListAdapter passes it straight into its member summary format.
     */
    private String empListSize;
    private String lastUpdaterName;
    private String desc;
    /**
     * When the project was last changed, in milliseconds since the epoch.
     */
    private Long latestTime;
    private String lastUpdaterCode;
    /**
     * Codes of the project's members, comma separated.
     */
    private String empCodes;
    private String ownerCode;
    /**
     * Codes of the departments the project belongs to, comma separated.
     */
    private String departmentCodes;

    public String getFirstEmpName() {
        return firstEmpName;
    }

    public void setFirstEmpName(String firstEmpName) {
        this.firstEmpName = firstEmpName;
    }

    public String getEmpListSize() {
        return empListSize;
    }

    public void setEmpListSize(String empListSize) {
        this.empListSize = empListSize;
    }

    public String getLastUpdaterName() {
        return lastUpdaterName;
    }

    public void setLastUpdaterName(String lastUpdaterName) {
        this.lastUpdaterName = lastUpdaterName;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Boxed, so it can be null. ProjectListAdapter unboxes it with longValue and relies on it
     * being set.
     */
    public Long getLatestTime() {
        return latestTime;
    }

    public String getLastUpdaterCode() {
        return lastUpdaterCode;
    }

    public String getEmpCodes() {
        return empCodes;
    }

    public String getOwnerCode() {
        return ownerCode;
    }

    public String getDepartmentCodes() {
        return departmentCodes;
    }

}
