package com.talnodex.db.entity;

/**
 * One filled-in form of a template (a daily log, an approval ...): its detail id and template id.
 */
public class TemplateDetail {

    private final String detailId;
    private final String templateId;

    public TemplateDetail(String detailId, String templateId) {
        this.detailId = detailId;
        this.templateId = templateId;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getTemplateId() {
        return templateId;
    }
}
