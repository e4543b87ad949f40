package com.talnodex.entity;

/**
 * One report entry of a {@link ReportForm}: the server's report type code and its sub type.
 */
public class ReportFormItem {

    private String type;
    private String subType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
