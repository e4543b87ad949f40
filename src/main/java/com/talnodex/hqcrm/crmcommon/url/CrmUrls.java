/*
 * Builds the full CRM endpoint address for each backend action by appending a fixed relative path
 * to one shared root. Every getter goes through crmBaseUrl, which reads Config.getApiBaseUrl on
 * each call, so nothing is cached and a changed API root takes effect on the next call. The
 * methods hold no state, so they can be called in any order.
 */
package com.talnodex.hqcrm.crmcommon.url;

import com.talnodex.template.Config;

public class CrmUrls {

    /**
     * No separator is added before "crm/", so the configured root must already end in a slash: a
     * root of "/api/" yields "/api/crm/", while "/api" would yield "/apicrm/". If the root is
     * null, Java string concatenation yields "nullcrm/" rather than throwing.
     */
    public static String crmBaseUrl() {
        return Config.getApiBaseUrl() + "crm/";
    }

    public static String contractListUrl() {
        // Each getter builds a new string on every call, with its path relative to the crm/ root;
        // for a root of "/api/" this one resolves to "/api/crm/contract/list.do".
        return crmBaseUrl() + "contract/list.do";
    }

    public static String contractListByProjectIdUrl() {
        return crmBaseUrl() + "contract/listByProjectId.do";
    }

    public static String customerContractListByProductReportUrl() {
        // Report paths include a folder segment that differs between reports (v617, v620 or v622),
        // so a new or moved report must use the exact segment the server serves, not the one its
        // neighbours use.
        return crmBaseUrl() + "report/v620/customerContractListByProductReport.do";
    }

    public static String contractSearchUrl() {
        return crmBaseUrl() + "contract/search.do";
    }

    public static String salesForecastReportUrl() {
        return crmBaseUrl() + "report/v620/salesForecastReport.do";
    }

    public static String salesGoalAttainmentReportUrl() {
        return crmBaseUrl() + "report/v620/salesGoalAttainmentReport.do";
    }

    public static String salesFunnelReportUrl() {
        return crmBaseUrl() + "report/v617/salesFunnelReport.do";
    }

    public static String salesLadderReportUrl() {
        return crmBaseUrl() + "report/v617/salesLadderReport.do";
    }

    public static String salesContactReportUrl() {
        return crmBaseUrl() + "report/v617/salesContactReport.do";
    }

    public static String salesPerformanceCompareReportUrl() {
        return crmBaseUrl() + "report/v620/salesPerformanceCompareReport.do";
    }

    public static String areaSalesRankReportUrl() {
        return crmBaseUrl() + "report/v620/areaSalesRankReport.do";
    }

    public static String salesPerformanceOfProductReportUrl() {
        return crmBaseUrl() + "report/v620/salesPerformanceOfProductReport.do";
    }

    public static String salesImplementationReportUrl() {
        return crmBaseUrl() + "report/v622/salesImplementationReport.do";
    }

    public static String accompanyVisitReportUrl() {
        return crmBaseUrl() + "report/v617/accompanyVisitReport.do";
    }

    public static String clueConversionRateReportUrl() {
        return crmBaseUrl() + "report/v617/clueConversionRateReport.do";
    }

    public static String salesOrderRateReportUrl() {
        return crmBaseUrl() + "report/v617/salesOrderRateReport.do";
    }

    public static String salesWorkExeReportUrl() {
        return crmBaseUrl() + "report/v622/salesWorkExeReport.do";
    }

    public static String orderWorkReportUrl() {
        return crmBaseUrl() + "report/v617/orderWorkReport.do";
    }

    public static String projectVisitListUrl() {
        // Project endpoints nest one level deeper than the others, under project/pvisit and
        // project/newDetail.
        return crmBaseUrl() + "project/pvisit/list.do";
    }

    public static String projectWorkContentUrl() {
        return crmBaseUrl() + "project/newDetail/workContent.do";
    }

    public static String goalByObjectIdUrl() {
        return crmBaseUrl() + "goal/getByObjectId.do";
    }

    public static String goalDetailsUrl() {
        return crmBaseUrl() + "goal/getDetails.do";
    }

    public static String goalChildDeptListUrl() {
        return crmBaseUrl() + "goal/getChildDeptGoalList.do";
    }

    public static String goalAddUrl() {
        return crmBaseUrl() + "goal/add.do";
    }

    public static String goalModifyUrl() {
        return crmBaseUrl() + "goal/modify.do";
    }

    public static String goalHistoryByObjectIdUrl() {
        return crmBaseUrl() + "goal/getHistoryByObjectId.do";
    }

    public static String goalDecomposeUrl() {
        return crmBaseUrl() + "goal/decompose.do";
    }

    /**
     * The bulk goal paths use plural names (saveGoals, deleteGoals, deleteProductGoals), unlike
     * the single add.do and modify.do above, so each name must be spelled exactly as the server
     * expects.
     */
    public static String goalSaveGoalsUrl() {
        return crmBaseUrl() + "goal/saveGoals.do";
    }

    public static String goalDeleteGoalsUrl() {
        return crmBaseUrl() + "goal/deleteGoals.do";
    }

    public static String goalDeleteProductGoalsUrl() {
        return crmBaseUrl() + "goal/deleteProductGoals.do";
    }


    // 获取客户保护规则
    public static String customerGetProtectRuleUrl() {
        // The customer and clue protect-rule getters differ only in their first path segment, so
        // changing one side's path leaves the other untouched.
        return crmBaseUrl() + "customer/getProtectRule.do";
    }

    // 获取线索保护规则
    public static String clueGetProtectRuleUrl() {
        return crmBaseUrl() + "clue/getProtectRule.do";
    }

    // 设置客户保护规则
    public static String customerSetProtectRuleUrl() {
        return crmBaseUrl() + "customer/setProtectRule.do";
    }

    // 设置线索保护规则
    public static String clueSetProtectRuleUrl() {
        return crmBaseUrl() + "clue/setProtectRule.do";
    }
}
