/*
 * Holds a template id and type with no validation. It is not a ParamBase.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamTemplateInfo {
    private String templateId;
    private String templateType;

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateType() {
        return templateType;
    }
}
