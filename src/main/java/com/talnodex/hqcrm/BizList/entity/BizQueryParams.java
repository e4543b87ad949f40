/*
 * Holds the filter criteria sent with a business list query, as plain values, date ranges and
 * lists of selected codes or statuses. Every list is created once with the object and exposed only
 * through a getter that returns the list itself, so callers add and remove values in place. Scalar
 * values have setters instead. reset empties everything so the same instance can be reused for the
 * next query, and references to the lists taken earlier stay valid.
 */
package com.talnodex.hqcrm.BizList.entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BizQueryParams {
    private String managerType;
    /**
     * The list fields are assigned only here and have no setters, and reset only clears them, so
     * they are never null.
     */
    private List<String> customerCode = new ArrayList<>();
    /**
     * The money bounds have no default and stay null until set. reset puts them back to null
     * rather than to an empty value.
     */
    private BigDecimal minMoney;
    private BigDecimal maxMoney;
    private String beginTime;
    private String endTime;
    private List<String> subEmpCode = new ArrayList<>();
    private List<String> subDeptCode = new ArrayList<>();
    private List<String> joinDegree = new ArrayList<>();
    private List<Integer> approveStatus = new ArrayList<>();

    /**
     * 回款单状态
     */
    private List<Integer> receiptsStatus = new ArrayList<>();

    /**
     * 服务开始开始日期
     */
    private String serverStartBeginTime;

    /**
     * 服务开始结束日期
     */
    private String serverStartEndTime;

    /**
     * 服务结束开始日期
     */
    private String serverStopBeginTime;

    /**
     * 服务结束结束日期
     */
    private String serverStopEndTime;

    /**
     * 表单Id
     */
    private String templateId;


    /**
     * 动态字段列表
     */
    private List<BizOptionParam> bizOptions = new ArrayList<>();

    public String getManagerType() {
        return managerType;
    }

    public void setManagerType(String managerType) {
        this.managerType = managerType;
    }

    /**
     * Returns the live list, not a copy, so codes added to it become part of the query.
     */
    public List<String> getCustomerCode() {
        return customerCode;
    }

    public BigDecimal getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(BigDecimal minMoney) {
        this.minMoney = minMoney;
    }

    public BigDecimal getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(BigDecimal maxMoney) {
        this.maxMoney = maxMoney;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getSubEmpCode() {
        return subEmpCode;
    }

    public List<String> getSubDeptCode() {
        return subDeptCode;
    }

    public List<String> getJoinDegree() {
        return joinDegree;
    }

    public List<Integer> getApproveStatus() {
        return approveStatus;
    }

    public List<Integer> getReceiptsStatus() {
        return receiptsStatus;
    }

    public String getServerStartBeginTime() {
        return serverStartBeginTime;
    }

    public void setServerStartBeginTime(String serverStartBeginTime) {
        this.serverStartBeginTime = serverStartBeginTime;
    }

    public String getServerStartEndTime() {
        return serverStartEndTime;
    }

    public void setServerStartEndTime(String serverStartEndTime) {
        this.serverStartEndTime = serverStartEndTime;
    }

    public String getServerStopBeginTime() {
        return serverStopBeginTime;
    }

    public void setServerStopBeginTime(String serverStopBeginTime) {
        this.serverStopBeginTime = serverStopBeginTime;
    }

    public String getServerStopEndTime() {
        return serverStopEndTime;
    }

    public void setServerStopEndTime(String serverStopEndTime) {
        this.serverStopEndTime = serverStopEndTime;
    }

    /**
     * Strings become empty rather than null, although most of them start as null. The lists are
     * cleared in place instead of being replaced, so a caller holding a list from a getter sees it
     * emptied. The money bounds return to null, their initial value.
     */
    public void reset() {
        this.managerType = "";
        this.minMoney = null;
        this.maxMoney = null;
        this.beginTime = "";
        this.endTime = "";
        this.templateId = "";

        this.serverStartBeginTime = "";
        this.serverStartEndTime = "";
        this.serverStopBeginTime = "";
        this.serverStopEndTime = "";

        this.customerCode.clear();
        this.joinDegree.clear();
        this.subEmpCode.clear();
        this.subDeptCode.clear();
        this.approveStatus.clear();
        this.receiptsStatus.clear();
        this.bizOptions.clear();
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Dynamic field filters are added through this returned list, which reset also clears.
     */
    public List<BizOptionParam> getBizOptions() {
        return bizOptions;
    }

    /**
     * One dynamic field filter, made of an option code and the values selected for it. It has only
     * setters, and the selections list is stored as given, not copied.
     */
    public static class BizOptionParam {
        private String optionCode;
        // 选中列表
        private List<String> selections;

        public void setOptionCode(String optionCode) {
            this.optionCode = optionCode;
        }

        public void setSelections(List<String> selections) {
            this.selections = selections;
        }
    }
}
