/*
 * Holds one draft as plain fields. Every field is a String whose setter stores the value as given,
 * null included. No method checks a value or derives one field from another. Because the class
 * implements Serializable, all of these fields go with an instance when it is serialized. Nothing
 * here fills createTime or updateTime; the code that builds or saves a draft has to set them.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * A schedule report in progress, kept until it is sent: which schedule and customer it belongs to,
 * which template it is written in, and when it was started and last changed (milliseconds as text).
 */
public class ScheduleDraft implements Serializable {

    /**
     * draftKey and draftSubKey are separate values; nothing in this class combines them or
     * requires either to be set.
     */
    private String draftKey;
    private String draftSubKey;
    private String scheduleId;
    private String exeScheduleId;
    private String parentId;
    /**
     * type, scheduleType, templateType and templateFlag are independent strings, and no code here
     * keeps them consistent with one another.
     */
    private String type;
    private String scheduleType;
    private String templateType;
    private String templateFlag;
    /**
     * Plain text: whatever states it takes are decided by callers and are not checked here.
     */
    private String status;
    private String customerCode;
    private String customerName;
    private String startTime;
    private String endTime;
    /**
     * The times are kept as text, so ordering drafts by them needs Long.parseLong first: compared
     * as strings, "999" sorts after "1000".
     */
    private String createTime;
    private String updateTime;
    private String imageUrl;
    /**
     * Free-form text that this class neither parses nor gives any structure.
     */
    private String extra;

    public String getDraftKey() {
        return draftKey;
    }

    public void setDraftKey(String draftKey) {
        this.draftKey = draftKey;
    }

    public String getDraftSubKey() {
        return draftSubKey;
    }

    public void setDraftSubKey(String draftSubKey) {
        this.draftSubKey = draftSubKey;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getExeScheduleId() {
        return exeScheduleId;
    }

    public void setExeScheduleId(String exeScheduleId) {
        this.exeScheduleId = exeScheduleId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTemplateFlag() {
        return templateFlag;
    }

    public void setTemplateFlag(String templateFlag) {
        this.templateFlag = templateFlag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
