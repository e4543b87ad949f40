/*
 * Holds one participant row of a schedule as plain fields with getters and setters. scheduleId
 * ties the row to its schedule, and orgFlag decides whether code and name refer to a department or
 * a person. The setters do no checks, so any field may be null.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * A person or department attached to a schedule (a participant). code and name name the person or
 * department; orgFlag "1" marks a department.
 */
public class ScheduleAttachment implements Serializable {

    private String id;
    /**
     * attachmentId is held apart from id, and nothing in this class relates the two.
     */
    private String attachmentId;
    private String scheduleId;
    private String code;
    private String name;
    /**
     * A String, so callers must test it against the text "1", not a number; this class gives no
     * meaning to any other value.
     */
    private String orgFlag;
    private String creatorCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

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

    public String getOrgFlag() {
        return orgFlag;
    }

    public void setOrgFlag(String orgFlag) {
        this.orgFlag = orgFlag;
    }

    public String getCreatorCode() {
        return creatorCode;
    }

    public void setCreatorCode(String creatorCode) {
        this.creatorCode = creatorCode;
    }

}
