/*
 * Collects the sort and filter choices for project lists and reports into one object. It holds
 * date ranges and date-type keys as strings, a report type, sort fields, and lists of selected
 * keys for departments, employees, stages, industries, products, statuses and customer areas.
 * Every field starts null and is set one at a time through setters; project options are appended
 * through addProjectOption. Nothing here validates ranges or formats, and values are stored as
 * given.
 */
package com.talnodex.hqcrm.project.repo.entity;

import android.support.annotation.StringDef;

import java.util.ArrayList;
import java.util.List;

public class SortAndFilterParam {


    /** 销售统计 */
    public static final String TYPE_REPORT_SALES        = "1";
    /** 客户雷达图*/
    public static final String TYPE_REPORT_RADAR        = "3";
    /** 客户联系漏斗*/
    public static final String TYPE_REPORT_CONTANT_FUNNEL    = "2";
    /** 最新业绩*/
    public static final String TYPE_REPORT_LATEST_PERFORMANCE    = "4";
    /** 销量对比*/
    public static final String TYPE_REPORT_PERFORMANCE_COMPARISON    = "5";

    /**
     * Checked by lint only: a String annotated with ReportType must be one of these five
     * constants. The values run from "1" to "5" but are declared out of order, with the funnel as
     * "2" and the radar as "3".
     */
    @StringDef({TYPE_REPORT_SALES, TYPE_REPORT_RADAR, TYPE_REPORT_CONTANT_FUNNEL, TYPE_REPORT_LATEST_PERFORMANCE,TYPE_REPORT_PERFORMANCE_COMPARISON})
    public @interface ReportType {}

    /**
     * Keys for choosing a date range by recent days, month, quarter or year. The date-type fields
     * are plain Strings, so nothing restricts them to these values.
     */
    public static final String DATE_TYPE_DAYSPRE = "recent", DATE_TYPE_MONTH = "month", DATE_TYPE_SEASON = "quarter", DATE_TYPE_YEAR = "year";

    private String projectType;
    /**
     * Each begin/end pair holds one range as strings, and the general, receipts and forecast
     * ranges are kept separately. Nothing checks the format or the order of begin and end.
     */
    private String beginTime;
    private String endTime;
    private String receiptsEndTime;
    private String receiptsBeginTime;
    private String forecastBeginTime;
    private String forecastEndTime;
    private String dateType;
    private String reportDateType;
    private String reportType;
    private String receiptsDateType;
    private String orderType;
    /**
     * Prediction amount bounds kept as strings; no parsing, and no check that min is not above
     * max, happens here.
     */
    private String minPredictionAmount;
    private String maxPredictionAmount;
    /**
     * Each key list stays null until its setter runs. The setter keeps the caller's list itself,
     * so later changes to that list show up in this object.
     */
    private List<String> deptKeyArr;
    private List<String> employeeKeyArr;
    private List<String> salesStageKeyArr;
    private List<String> contactConditionKeyArr;
    private List<String> customerLevelKeyArr;
    private List<String> industryKeyArr;
    private List<String> productKeyArr;
    private List<String> projectStatusArr;
    /**
     * Each area pairs a province with its cities, so a filter can name cities under one province.
     */
    private List<CustomerArea> customerAreaArr;
    private List<String> participationTypeArr;

    public List<String> getSalesOrderStatusArr() {
        return salesOrderStatusArr;
    }

    public void setSalesOrderStatusArr(List<String> salesOrderStatusArr) {
        this.salesOrderStatusArr = salesOrderStatusArr;
    }

    public String getReceiptsDateType() {
        return receiptsDateType;
    }

    public void setReceiptsDateType(String receiptsDateType) {
        this.receiptsDateType = receiptsDateType;
    }

    private List<String> salesOrderStatusArr;
    public List<String> getProjectStatusArr() {
        return projectStatusArr;
    }

    public void setProjectStatusArr(List<String> projectStatusArr) {
        this.projectStatusArr = projectStatusArr;
    }

    public List<ProjectOptionSelection> getProjectOptions() {
        return projectOptions;
    }

    /**
     * Null until the first addProjectOption call, so getProjectOptions returns null rather than an
     * empty list before then.
     */
    private List<ProjectOptionSelection> projectOptions;

    /**
     * Synchronized on this object so that two threads adding the first option at once cannot each
     * create a new list and drop one option. Each call appends, and duplicates are kept.
     */
    public synchronized void addProjectOption(ProjectOptionSelection projectOptionSelection) {
        if (this.projectOptions == null) {
            projectOptions = new ArrayList<ProjectOptionSelection>();
        }
        projectOptions.add(projectOptionSelection);
    }

    private String templateId;



    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }



    public String getReceiptsBeginTime() {
        return receiptsBeginTime;
    }

    public void setReceiptsBeginTime(String receiptsBeginTime) {
        this.receiptsBeginTime = receiptsBeginTime;
    }

    public String getReceiptsEndTime() {
        return receiptsEndTime;
    }

    public void setReceiptsEndTime(String receiptsEndTime) {
        this.receiptsEndTime = receiptsEndTime;
    }





    public String getForecastBeginTime() {
        return forecastBeginTime;
    }

    public void setForecastBeginTime(String forecastBeginTime) {
        this.forecastBeginTime = forecastBeginTime;
    }

    public String getForecastEndTime() {
        return forecastEndTime;
    }

    public void setForecastEndTime(String forecastEndTime) {
        this.forecastEndTime = forecastEndTime;
    }



    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * These two have setters but no getters in this class.
     */
    private String sortType;
    private String sortOrder;

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getProjectType() {
        return projectType;
    }
    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public List<String> getDeptKeyArr() {
        return deptKeyArr;
    }

    public void setDeptKeyArr(List<String> deptKeyArr) {
        this.deptKeyArr = deptKeyArr;
    }

    public List<String> getEmployeeKeyArr() {
        return employeeKeyArr;
    }

    public void setEmployeeKeyArr(List<String> employeeKeyArr) {
        this.employeeKeyArr = employeeKeyArr;
    }

    public List<String> getSalesStageKeyArr() {
        return salesStageKeyArr;
    }

    public void setSalesStageKeyArr(List<String> salesStageKeyArr) {
        this.salesStageKeyArr = salesStageKeyArr;
    }

    public List<String> getContactConditionKeyArr() {
        return contactConditionKeyArr;
    }

    public void setContactConditionKeyArr(List<String> contactConditionKeyArr) {
        this.contactConditionKeyArr = contactConditionKeyArr;
    }

    public List<String> getCustomerLevelKeyArr() {
        return customerLevelKeyArr;
    }

    public void setCustomerLevelKeyArr(List<String> customerLevelKeyArr) {
        this.customerLevelKeyArr = customerLevelKeyArr;
    }

    public List<String> getIndustryKeyArr() {
        return industryKeyArr;
    }

    public void setIndustryKeyArr(List<String> industryKeyArr) {
        this.industryKeyArr = industryKeyArr;
    }

    public String getMinPredictionAmount() {
        return minPredictionAmount;
    }

    public void setMinPredictionAmount(String minPredictionAmount) {
        this.minPredictionAmount = minPredictionAmount;
    }

    public String getMaxPredictionAmount() {
        return maxPredictionAmount;
    }

    public void setMaxPredictionAmount(String maxPredictionAmount) {
        this.maxPredictionAmount = maxPredictionAmount;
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

    /**
     * One customer area filter: a province string and its list of city strings, both null until
     * set.
     */
    public static class CustomerArea {
        private String province;
        private List<String> cityList;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public List<String> getCityList() {
            return cityList;
        }

        public void setCityList(List<String> cityList) {
            this.cityList = cityList;
        }
    }

    public List<CustomerArea> getCustomerAreaArr() {
        return customerAreaArr;
    }

    public void setCustomerAreaArr(List<CustomerArea> customerAreaArr) {
        this.customerAreaArr = customerAreaArr;
    }

    public List<String> getProductKeyArr() {
        return productKeyArr;
    }

    public void setProductKeyArr(List<String> productKeyArr) {
        this.productKeyArr = productKeyArr;
    }

    public List<String> getParticipationTypeArr() {
        return participationTypeArr;
    }

    /**
     * Stores the given list reference as is, like the other list setters.
     */
    public void setParticipationTypeArr(List<String> participationTypeArr) {
        this.participationTypeArr = participationTypeArr;
    }

}
