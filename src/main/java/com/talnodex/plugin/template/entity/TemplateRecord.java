package com.talnodex.plugin.template.entity;

/**
 * A record written on a template (an approval or a daily log), as pushed template data carries it.
 */
public class TemplateRecord {

    private String detailId;
    private String templateType;
    private String title;
    private String content;

    public String getDetailId() {
        return detailId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
