package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * A form template (of approvals, daily reports, schedules, customers, projects ...) as the
 * template calls of the server send it. templateId is the template's id, templateCode its code.
 */
public class TemplateEntity implements Serializable {

    private String templateId;
    private String templateCode;
    private String templateName;
    private String templateType;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /** The template id; the same value as getTemplateId(). */
    public String getId() {
        return templateId;
    }

    public void setId(String id) {
        this.templateId = id;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    /** The template code; the same value as getTemplateCode(). */
    public String getCode() {
        return templateCode;
    }

    public String getTemplateName() {
        return templateName;
    }

    /** The template name; the same value as getTemplateName(). */
    public String getName() {
        return templateName;
    }

    public void setName(String name) {
        this.templateName = name;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }
}
