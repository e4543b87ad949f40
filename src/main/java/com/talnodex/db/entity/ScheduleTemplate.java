/*
 * Carries one template's fields from setters to getters with no logic; getName and getTemplateName
 * return the same field. serviceId and isNotNull are primitives, so unlike the string fields they
 * are never null.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * A report template offered for a schedule: a form template (templateType "template") or a plugin
 * entrance (templateType "plugIn", serviceId its entrance id).
 */
public class ScheduleTemplate implements Serializable {

    private String templateId;
    private String templateName;
    /**
     * A match on the type values named in the class comment is case-sensitive when done with
     * equals: "plugin" does not equal "plugIn".
     */
    private String templateType;
    private String templateDesc;
    private String shortDesc;
    /**
     * A primitive long: when it is never set it reads 0, and a caller cannot tell that apart from
     * an id that really is 0.
     */
    private long serviceId;
    private String serviceName;
    private String rangeDesc;
    private String orgName;
    /**
     * An int flag rather than a boolean; when it is never set it reads 0. This class gives no
     * meaning to any other value.
     */
    private int isNotNull;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    /** The template name; the same value as getTemplateName(). */
    public String getName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTemplateDesc() {
        return templateDesc;
    }

    public void setTemplateDesc(String templateDesc) {
        this.templateDesc = templateDesc;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getRangeDesc() {
        return rangeDesc;
    }

    public void setRangeDesc(String rangeDesc) {
        this.rangeDesc = rangeDesc;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getIsNotNull() {
        return isNotNull;
    }

    public void setIsNotNull(int isNotNull) {
        this.isNotNull = isNotNull;
    }
}
