/*
 * Builds the endpoint URLs for receipt plans and receipt records by adding fixed relative paths to
 * CrmUrls.crmBaseUrl(); plan paths sit under contract/receiptsplan and record paths under
 * contract/v2/receipts.
 */
package com.talnodex.hqcrm.receipt.repository;

import com.talnodex.hqcrm.crmcommon.url.CrmUrls;

public class ReceiptUrls {

    // 根据商机ID来获取计划
    public static String getPlanByProjectUrl() {
        // The base URL is read again on every call, not cached here; because the paths have no
        // leading slash, the base must end with one.
        return CrmUrls.crmBaseUrl() + "contract/receiptsplan/listByProject.do";
    }

    // 根据商机ID来获取回款
    public static String getReceiptByProjectUrl() {
        return CrmUrls.crmBaseUrl() + "contract/v2/receipts/listByProject.do";
    }

    // 根据客户来获取计划
    public static String getPlanByCustomerUrl() {
        return CrmUrls.crmBaseUrl() + "contract/receiptsplan/listByCustomer.do";
    }

    // 根据关联对象来获取回款
    public static String getReceiptByRefUrl() {
        return CrmUrls.crmBaseUrl() + "contract/v2/receipts/listByRef.do";
    }

    // 根据关联对象来获取计划
    public static String getPlanByRefUrl() {
        return CrmUrls.crmBaseUrl() + "contract/receiptsplan/listByRef.do";
    }

    // 根据客户获取回款
    public static String getReceiptByCustomerUrl() {
        return CrmUrls.crmBaseUrl() + "contract/v2/receipts/listByCustomer.do";
    }

    // 根据客户来获取未关联的计划
    public static String getPlanByCustomerWithoutRefUrl() {
        return CrmUrls.crmBaseUrl() + "contract/receiptsplan/listByCusWithoutRef.do";
    }

    // 根据商机ID来获取未关联的计划
    public static String getPlanByProjectWithoutRefUrl() {
        return CrmUrls.crmBaseUrl() + "contract/receiptsplan/listByPrjWithoutRef.do";
    }
}
