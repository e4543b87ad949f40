/*
 * One entry of a mixed project list: either a chart carrying ReportData or a ProjectInfo, with
 * type saying which field is filled.
 */
package com.talnodex.hqcrm.project.repo.entity;

public class ProjectListItem {

    /**
     * Values for type; a new item defaults to 0, which is CHART.
     */
    public static final int CHART = 0;
    public static final int PROJECT = 1;

    private int type;
    /**
     * chartEntity can be set but has no getter in this class.
     */
    private ReportData chartEntity;
    private ProjectInfo projectEntity;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ProjectInfo getProjectEntity() {
        return projectEntity;
    }

    public void setProjectEntity(ProjectInfo projectEntity) {
        this.projectEntity = projectEntity;
    }

    public void setChartEntity(ReportData chartEntity) {
        this.chartEntity = chartEntity;
    }
}
