/*
 * Builds absolute endpoint URLs by appending fixed relative paths to CrmUrls.crmBaseUrl(), with
 * one getter per endpoint. The base is fetched on every call rather than stored, so a changed base
 * applies to all later calls. The paths carry no leading slash, so a well-formed result depends on
 * the base ending with one.
 */
package com.talnodex.hqcrm.customer.datasource;

import com.talnodex.hqcrm.crmcommon.url.CrmUrls;

public class CustomerUrls {

    private static String stopFollowPath = "customer/stopFollowCustomer.do";
    private static String queryDetailPath = "customer/queryCustomerDetailInfoPz.do";
    private static String deletePath = "customer/deleteCustomer.do";
    private static String cardPath = "crm/home/getCard.do";
    private static String accurateCheckPath = "customer/accurateCheck.do";
    private static String deletePublicPath = "customer/deletePublicCustomer.do";
    private static String isExceedPath = "customer/isExceed.do";
    private static String setTakenLimitPath = "customer/setTakenLimit.do";
    private static String getTakenLimitPath = "customer/getTakenLimit.do";
    private static String workContentPath = "customer/workContent.do";
    /**
     * A path may span several segments. For example, a base of B/ gives
     * B/customer/expense/list.do.
     */
    private static String expenseListPath = "customer/expense/list.do";
    /**
     * This path and the next sit outside the customer/ prefix but are still joined to the same
     * base.
     */
    private static String contractListPath = "contract/listByCustomer.do";
    private static String orderListPath = "order/listByCustomer.do";

    public static String getStopFollowUrl() {
        return CrmUrls.crmBaseUrl() + stopFollowPath;
    }

    public static String getDetailUrl() {
        return CrmUrls.crmBaseUrl() + queryDetailPath;
    }

    public static String getDeleteUrl() {
        return CrmUrls.crmBaseUrl() + deletePath;
    }

    public static String getCardUrl() {
        return CrmUrls.crmBaseUrl() + cardPath;
    }

    public static String getAccurateCheckUrl() {
        return CrmUrls.crmBaseUrl() + accurateCheckPath;
    }

    public static String getDeletePublicUrl() {
        return CrmUrls.crmBaseUrl() + deletePublicPath;
    }

    public static String getIsExceedUrl() {
        return CrmUrls.crmBaseUrl() + isExceedPath;
    }

    public static String getSetTakenLimitUrl() {
        return CrmUrls.crmBaseUrl() + setTakenLimitPath;
    }

    /**
     * This getter reads getTakenLimitPath, while getSetTakenLimitUrl reads setTakenLimitPath, so
     * the two URLs differ only in that prefix.
     */
    public static String getTakenLimitUrl() {
        return CrmUrls.crmBaseUrl() + getTakenLimitPath;
    }

    public static String getWorkContentUrl() {
        return CrmUrls.crmBaseUrl() + workContentPath;
    }

    public static String getExpenseListUrl() {
        return CrmUrls.crmBaseUrl() + expenseListPath;
    }

    public static String getContractListUrl() {
        return CrmUrls.crmBaseUrl() + contractListPath;
    }

    public static String getOrderListUrl() {
        return CrmUrls.crmBaseUrl() + orderListPath;
    }
}
