/*
 * Summarises one project: id, name, sales stage, customer, total money and query permission, plus
 * two integer status codes that have no getters.
 */
package com.talnodex.hqcrm.project.repo.entity;

import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProjectOverview implements Serializable {
    /**
     * A long here, unlike the string project ids in the other entities, so ids from ProjectDetail
     * or ProjectInfo need converting before comparison.
     */
    private long projectId;//项目编号
    private String projectName;//项目名称
    private ConfigItem salesStage;//销售阶段
    private ProjectInfo.CustomerRef customer;//客户
    /**
     * BigDecimal keeps the total exact; it is null when unset.
     */
    private BigDecimal totalMoney;//总金额
    private String hasQueryAuth;//是否有查看权限

    /**
     * Held as an int here, while ProjectDetail keeps a field of the same name as a string.
     */
    private int awaitSalesorderStatus;

    private int status;//项目状态

    public long getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public ConfigItem getSalesStage() {
        return salesStage;
    }

    public ProjectInfo.CustomerRef getCustomer() {
        return customer;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public String getHasQueryAuth() {
        return hasQueryAuth;
    }

}
