package com.talnodex.plugin.template.entity;

/**
 * A template as a template page reads it: its id, code, name and type.
 */
public class TemplateSpec {

    public String templateId;
    public String templateCode;
    public String templateName;
    public String templateType;
}
