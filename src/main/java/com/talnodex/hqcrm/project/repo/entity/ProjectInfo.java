/*
 * Represents one project in a project list: id, name, creation time, work record text, sales
 * stage, status, customer reference and money. It also holds note, descMsg and the isBigThanWan
 * flag. The class is Serializable, and its nested CustomerRef is a plain code-and-name pair reused
 * by ExpenseList and ProjectOverview.
 */
package com.talnodex.hqcrm.project.repo.entity;

import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

import java.io.Serializable;

/**
 * 项目列表的项目信息
 */
public class ProjectInfo implements Serializable {

    private String createTime;

    private String workRecordContent;

    private String id;

    private String name;

    private ConfigItem salesStage;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Starts as an empty string, so getNote returns "" rather than null until a value is set.
     */
    private String note ="";
    private String status;

    public String getStatus() {
        return status;
    }

    public String getDescMsg() {
        return descMsg;
    }

    public void setDescMsg(String descMsg) {
        this.descMsg = descMsg;
    }

    private String descMsg;

    public boolean isBigThanWan() {
        return isBigThanWan;
    }

    public void setBigThanWan(boolean bigThanWan) {
        isBigThanWan = bigThanWan;
    }

    /**
     * Primitive boolean, so false when never set; it is read through isBigThanWan and written
     * through setBigThanWan.
     */
    private boolean isBigThanWan;

    /**
     * orderType has no accessor, and neither does createTime.
     */
    private String orderType;

    private CustomerRef customer;

    private String money;

    public static class CustomerRef implements Serializable {
        private String code;

        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ConfigItem getSalesStage() {
        return salesStage;
    }

    public void setSalesStage(ConfigItem salesStage) {
        this.salesStage = salesStage;
    }

    public CustomerRef getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerRef customer) {
        this.customer = customer;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getWorkRecordContent() {
        return workRecordContent;
    }
}
