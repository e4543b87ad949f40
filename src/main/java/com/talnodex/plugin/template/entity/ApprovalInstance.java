package com.talnodex.plugin.template.entity;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * One filled-in template (an approval, a daily log ...): a draft while detailId is empty, its id
 * then being the draft id. status is "0" waiting, "1" passed, "2" refused, "3" withdrawn, "-1"
 * not submitted. summary holds what lists show of it.
 */
public class ApprovalInstance {

    public String id;
    public String templateId;
    public String templateType;
    public String detailId;
    public String status;
    public String empName;
    /** Epoch milliseconds as a decimal string. */
    public String createTime;
    public JsonElement extend;
    public JsonElement data;
    public Summary summary;

    public static class Summary {
        public Template template;
        public View view;
    }

    public static class Template {
        private String name;
        private String iconPath;

        public String getName() {
            return name;
        }

        public String getIconPath() {
            return iconPath;
        }
    }

    public static class View {
        public List<TemplateForm> forms;
    }

    /**
     * One field of the form as lists show it: its label and its value.
     */
    public static class TemplateForm {
        public String key;
        public String value;
    }
}
