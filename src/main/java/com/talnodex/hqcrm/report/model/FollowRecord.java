/*
 * One entry of the visit list, delivered inside FollowRecordPage and opened by
 * VisitListPresenter.showTarget. Its type chooses between the visit detail screen and a
 * follow-record screen. For the follow-record screen, targetType then picks project, clue or
 * customer handling. Fields have getters only.
 */
package com.talnodex.hqcrm.report.model;

public class FollowRecord {

    /** （1：项目，2:线索 3:客户） */
    public static final String TARGET_TYPE_RECORD_PROJECT = "1";
    /**
     * Compared with getTargetType() through equals, so the record must hold these exact strings;
     * any other value opens nothing.
     */
    public static final String TARGET_TYPE_RECORD_CLUE = "2";
    public static final String TARGET_TYPE_RECORD_CUSTOMER = "3";

    /** 类型（1：拜访记录，2、3：直接拜访） */
    public static final String TYPE_RECORD_VISIT = "1";
    /**
     * TYPE_RECORD_VISIT, TYPE_DIRECT_VISIT and TYPE_DIRECT_VISIT_CUSTOMER are matched against
     * getType() through equals; a null type matches none of them.
     */
    public static final String TYPE_DIRECT_VISIT = "2";
    public static final String TYPE_DIRECT_VISIT_CUSTOMER = "3";

    /** 类型 */
    private String type;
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

    public String getType() {
        return type;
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
         * For clue records, showTarget passes this code as the clue id.
         */
        public String code;
        public String name;
    }

}
