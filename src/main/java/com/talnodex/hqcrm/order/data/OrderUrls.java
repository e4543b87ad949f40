/*
 * Builds the order list and select-options endpoints by appending fixed paths to
 * CrmUrls.crmBaseUrl() on each call.
 */
package com.talnodex.hqcrm.order.data;

import com.talnodex.hqcrm.crmcommon.url.CrmUrls;

public class OrderUrls {

    public static String getOrderListUrl() {
        return CrmUrls.crmBaseUrl() + "order/list.do";
    }

    public static String getOptionsUrl() {
        return CrmUrls.crmBaseUrl() + "common/ent/getSelectOptions.do";
    }
}
