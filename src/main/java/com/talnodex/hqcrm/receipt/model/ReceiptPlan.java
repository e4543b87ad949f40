/*
 * Receipt plan as read from the server: plan id, serial number, linked contract or order, project,
 * date, price, source, creator and completion rate. No method sets any field; values are only read
 * through getters, and the nested Project and RefInfo hold the linked items.
 */
package com.talnodex.hqcrm.receipt.model;

public class ReceiptPlan {

    /**
     * Values compared with RefInfo.getType(): 1 for a contract order, 2 for a sales order.
     */
    public static final int REF_INFO_TYPE_CONTRACT = 1;
    public static final int REF_INFO_TYPE_ORDER = 2;

    /**
     * 回款计划id。
     */
    private String planId;

    /**
     * 回款计划名称。
     */
    private String serialNumber;

    /**
     * 回款合同外键。
     */
    private RefInfo refInfo;

    /**
     * 回款项目。
     */
    private Project project;

    /**
     * 回款计划日期。
     */
    private long planDate;

    /**
     * 回款计划价格。
     */
    private String planPrice;

    /**
     * 回款计划生成方式
     */
    private String sourceType;

    /**
     * CREATED_BY
     */
    private String createdBy;

    /**
     * CREATED_ON
     */
    private long createdOn;

    /**
     * 完成情况.
     */
    private String rate;

    public String getRate() {
        return rate;
    }

    public String getPlanId() {
        return planId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public long getPlanDate() {
        return planDate;
    }

    public Project getProject() {
        return project;
    }

    public RefInfo getRefInfo() {
        return refInfo;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    /**
     * Project the plan belongs to; only the name is exposed.
     */
    public static class Project {
        /**
         * 对应项目id。
         */
        private int id;

        /**
         * 对应项目。
         */
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Contract or order the plan points to; getType returns one of the REF_INFO_TYPE constants.
     */
    public static class RefInfo {

        /**
         * 合同/订单的id。
         */
        private int id;

        /**
         * 合同名称。
         */
        private String name;

        /**
         * type为1表示合同订单，type为2表示销售订单。
         */
        private int type;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
