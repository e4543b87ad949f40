/*
 * Holds one order as read from a data source, exposing getters only. No code in this class assigns
 * its fields. The approval status name is not stored; it is derived from the numeric status
 * through ContractSummary. The template data stays a raw Gson JsonObject, and products are kept in
 * a nested type that exposes only the product name.
 */
package com.talnodex.hqcrm.order.model;

import com.google.gson.JsonObject;
import com.talnodex.hqcrm.project.repo.entity.ContractSummary;

import java.util.ArrayList;

/**
 * 订单实体
 */
public class OrderEntity {

    private String id;
    private String orderCode;
    private long createdOn;
    private long signDate;
    private double salesPrice;
    private long projectId;
    private String projectName;
    private String customerCode;
    private String customerName;
    private String createdBy;
    private String createdName;
    private String signEmployeeName;
    private int currentApproveStatus;
    private double receipts;
    private long approveId;
    private long lastUpdateOn;
    private int projectStatus;
    /**
     * Kept as a raw JsonObject, so callers read its keys themselves.
     */
    private JsonObject templateData;
    private ArrayList<OrderProduct> products;


    public String getId() {
        return id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public String getCreatedName() {
        return createdName;
    }

    public long getSignDate() {
        return signDate;
    }

    public String getSignEmployeeName() {
        return signEmployeeName;
    }

    public double getSalesPrice() {
        return salesPrice;
    }

    public int getCurrentApproveStatus() {
        return currentApproveStatus;
    }

    /**
     * Recomputed on each call from currentApproveStatus, so it always matches the stored code.
     */
    public String getApproveStatusName() {
        return ContractSummary.getApproveStatusText(currentApproveStatus);
    }

    public long getApproveId() {
        return approveId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public double getReceipts() {
        return receipts;
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this entity.
     */
    public ArrayList<OrderProduct> getProducts() {
        return products;
    }

    public int getProjectStatus() {
        return projectStatus;
    }

    public JsonObject getTemplateData() {
        return templateData;
    }

    /**
     * Only the product name is readable; productCode has no getter.
     */
    public static class OrderProduct {
        private String productName;
        private String productCode;

        public String getProductName() {
            return productName;
        }
    }
}
