package com.talnodex.hqcrm.customer.model;

import com.talnodex.db.entity.ProjectEntity;

/**
 * Project entity plus the member and last-updater names shown in the customer detail project list.
 */
public class ProjectItem extends ProjectEntity {

    private String firstEmpName;
    /**
     * Kept as a string and inserted unchanged into the member summary text.
     */
    private String empListSize;
    private String lastUpdaterName;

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

}
