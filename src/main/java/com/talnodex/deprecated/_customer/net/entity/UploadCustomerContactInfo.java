/*
 * The request body for uploading a contact. It groups fixed columns, a free-form JSON object of
 * preset columns and a list of user-defined columns, each set through its own setter. contactIndex
 * has no setter and is read only by toString, so within this class it stays null.
 */
package com.talnodex.deprecated._customer.net.entity;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * 上传客户联系人信息实体类
 */

public class UploadCustomerContactInfo {

    private FixedColumn fixedColumn;
    /**
     * Kept as a raw JsonObject, so its keys are not bound to any Java field.
     */
    private JsonObject deployColumn;
    private List<CustomColumn> customColumn;

    private String contactIndex;

    /**
     * 设置固定字段
     * @param fixedColumn 固定字段
     */
    public void setFixedColumn(FixedColumn fixedColumn) {
        this.fixedColumn = fixedColumn;
    }

    /**
     * 设置预设自定义字段
     * @param deployColumn 预设自定义字段
     */
    public void setDeployColumn(JsonObject deployColumn) {
        this.deployColumn = deployColumn;
    }

    /**
     * 设置用户自定义字段
     * @param customColumn 用户自定义字段
     */
    public void setCustomColumn(List<CustomColumn> customColumn) {
        this.customColumn = customColumn;
    }

    @Override
    public String toString() {
        return "UploadCustomerContactInfo{" +
                "fixedColumn=" + fixedColumn +
                ", deployColumn=" + deployColumn +
                ", customColumn=" + customColumn +
                ", contactIndex='" + contactIndex + '\'' +
                '}';
    }
}
