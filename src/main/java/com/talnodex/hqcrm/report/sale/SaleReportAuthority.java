/*
 * Answers whether the current user holds each sale report permission. Each method passes one fixed
 * permission code to the AuthorityManager singleton and returns its answer unchanged.
 * ReportItemFilter calls these to decide which entries with codes 500 to 513 stay in the list.
 */
package com.talnodex.hqcrm.report.sale;

import com.talnodex.authority.AuthorityManager;

/**
 * 销售报表权限
 */
public class SaleReportAuthority {
    public static boolean hasSaleForecast() {
        return AuthorityManager.getInstance().hasPermission("F_REPORT_SALE_FORECAST");
    }

    /**
     * For code 501 ReportItemFilter also requires M_GOAL, so this check alone does not keep the
     * entry.
     */
    public static boolean hasSaleGoal() {
        return AuthorityManager.getInstance().hasPermission("F_REPORT_SALE_GOAL");
    }

    public static boolean hasSaleLadder() {
        return AuthorityManager.getInstance().hasPermission("F_REPORT_SALE_LADDER");
    }

    public static boolean hasSaleFunnel() {
        return AuthorityManager.getInstance().hasPermission("F_REPORT_SALE_FUNNEL");
    }


    public static boolean hasPerformanceCompare() {
        return AuthorityManager.getInstance().hasPermission("F_REPORT_SALE_PERFORMANCE_COMPARE");
    }

    public static boolean hasAreaRank() {
        return AuthorityManager.getInstance().hasPermission("F_REPORT_SALE_AREA_RANK");
    }


    public static boolean hasImplementation() {
        return AuthorityManager.getInstance().hasPermission("F_REPORT_SALE_IMPLEMENTATION");
    }

    /**
     * Used for code 507 together with the M_PRODUCT permission; if either is missing the entry is
     * removed.
     */
    public static boolean hasProductPerformance() {
        return AuthorityManager.getInstance().hasPermission("F_REPORT_SALE_PRODUCT_PERFORMANCE");
    }

    public static boolean hasVisit() {
        return AuthorityManager.getInstance().hasPermission("F_REPORT_VISIT");
    }

    public static boolean hasClueConversion() {
        return AuthorityManager.getInstance().hasPermission("F_REPORT_CLUE_CONVERSION");
    }

    public static boolean hasOrderRate() {
        return AuthorityManager.getInstance().hasPermission("F_REPORT_SALE_ORDER_RATE");
    }

    /**
     * Used for code 511 as the only check, with no extra module permission.
     */
    public static boolean hasWorkExecution() {
        return AuthorityManager.getInstance().hasPermission("F_REPORT_SALE_WORK_EXECUTION");
    }

    public static boolean hasOrderWork() {
        return AuthorityManager.getInstance().hasPermission("F_REPORT_ORDER_WORK");
    }

    public static boolean hasContact() {
        return AuthorityManager.getInstance().hasPermission("F_REPORT_CONTACT");
    }
}
