/*
 * One follow record with no type field, otherwise shaped like FollowRecord, with the same target
 * type constants and a nested CustomerInfo. RecordListPage holds a page of them. Values have
 * getters only.
 */
package com.talnodex.hqcrm.report.model;

public class RecordItem {

    /** （1：项目，2:线索 3:客户） */
    public static final String TARGET_TYPE_RECORD_PROJECT = "1";
    /**
     * These hold the same string values as the FollowRecord constants but are declared separately,
     * so changing one set does not change the other.
     */
    public static final String TARGET_TYPE_RECORD_CLUE = "2";
    public static final String TARGET_TYPE_RECORD_CUSTOMER = "3";

    /** ID */
    private String id;
    /** 客户 */
    private CustomerInfo customer;
    /** 创建人名字 */
    private String empName;
    /** 创建时间 */
    private long createTime;
    /** 拜访对象：线索、客户、项目 */
    private String targetId;
    /** 拜访/接触目标类型（1：项目，2:线索 3:客户） */
    private String targetType;
    /** 标题 */
    private String title;
    /** 类型值 */
    private String typeValue;
    /** 副标题 */
    private String subTitle;
    /** 时间*/
    private long time;
    /** 内容 */
    private String content;

    public String getTargetId() {
        return targetId;
    }

    public String getId() {
        return id;
    }

    public CustomerInfo getCustomer() {
        return customer;
    }

    public String getEmpName() {
        return empName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public static class CustomerInfo {
        /**
         * Public fields with no getters. The customer reference itself can be null, since nothing
         * in this class assigns it.
         */
        public String code;
        public String name;
    }

}
