/*
 * Builds CRM endpoint URLs by appending relative paths to CrmUrls.crmBaseUrl(). The base is read
 * on every call, so a changed base applies to the next URL built.
 */
package com.talnodex.hqcrm.publicsea.repository;

import com.talnodex.hqcrm.crmcommon.url.CrmUrls;

public class PublicSeaUrls {

    /**
     * Paths carry no leading slash, so the base must end with one for a well-formed URL.
     */
    private static String SEARCH_URL = "cluePool/search/searchCluePool.do";
    private static String GET_URL = "cluePool/get.do";
    private static String CLUE_POOLS_BY_USER_URL = "cluePool/listByUser.do";
    private static String CLUE_POOLS_BY_ENT_CODE_URL = "cluePool/listByEntCode.do";

    private static String TRANSFER_URL = "customer/transferClue.do";
    private static String RECYCLE_URL = "customer/recycleClue.do";
    private static String EDIT_FOLLOWUP_URL = "customer/editCustomerFollowUpEmployee.do";
    private static String SAVE_FOLLOWUP_URL = "customer/saveCustomerFollowUpEmployee.do";
    private static String POOL_ALL_FOLLOW_URL = "customer/getPoolAllFollow.do";
    private static String ASSIGN_URL = "customer/assignClue.do";

    public static String getSearchUrl() {
        // The base is fetched here rather than stored, so each call reflects the current base.
        return CrmUrls.crmBaseUrl() + SEARCH_URL;
    }

    public static String getListByUserUrl() {
        return CrmUrls.crmBaseUrl() + CLUE_POOLS_BY_USER_URL;
    }

    public static String getListByEntCodeUrl() {
        return CrmUrls.crmBaseUrl() + CLUE_POOLS_BY_ENT_CODE_URL;
    }

    public static String getTransferUrl() {
        return CrmUrls.crmBaseUrl() + TRANSFER_URL;
    }

    public static String getRecycleUrl() {
        return CrmUrls.crmBaseUrl() + RECYCLE_URL;
    }

    public static String getEditFollowUpUrl() {
        return CrmUrls.crmBaseUrl() + EDIT_FOLLOWUP_URL;
    }

    public static String getSaveFollowUpUrl() {
        return CrmUrls.crmBaseUrl() + SAVE_FOLLOWUP_URL;
    }

    public static String getPoolAllFollowUrl() {
        return CrmUrls.crmBaseUrl() + POOL_ALL_FOLLOW_URL;
    }

    public static String getAssignUrl() {
        return CrmUrls.crmBaseUrl() + ASSIGN_URL;
    }

}
