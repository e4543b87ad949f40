/*
 * One permission item of a plugin install. It maps code directly, the text from "value" and the
 * description from "description", and carries required and selected flags.
 */
package com.talnodex.ent_plugin.data.entity;

import com.google.gson.annotations.SerializedName;

public class InstallClause {

    private String code;

    @SerializedName("value")
    private String content;

    @SerializedName("description")
    private String desc;

    private boolean isNecessary;
    private boolean isSelected;

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isNecessary() {
        return isNecessary;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "InstallClause{" +
                "code='" + code + '\'' +
                ", content='" + content + '\'' +
                ", desc='" + desc + '\'' +
                ", isNecessary=" + isNecessary +
                ", isSelected=" + isSelected +
                '}';
    }
}
