/*
 * Holds one approval entry for the desktop widget: its ids, template name and type, the
 * submitter's name and code, a creation time and a list of key/value form fields. Nothing here
 * assigns the fields, and only some of them have getters.
 */
package com.talnodex.desktop_widget.approval.model;

import java.io.Serializable;
import java.util.List;

/**
 * 桌面微件 审批数据
 */

public class ApprovalItem implements Serializable {
    /**
     * Only detailId, templateName, empName, createTime and content have getters.
     */
    private String templateId;

    private String detailId;

    private String templateName;

    private String empName;

    private long createTime;

    private String templateType;

    private String empCode;

    private List<FormField> content;

    public String getDetailId() {
        return detailId;
    }

    public String getTemplateName(){
        return templateName;
    }

    public String getEmpName(){
        return empName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<FormField> getContent() {
        return content;
    }

    /**
     * One key/value pair of the approval's form content. Like the enclosing class, it is
     * serializable and has no setters.
     */
    public static class FormField implements Serializable{
        private String key;

        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
