/*
 * Answers which reports the user may see by asking AuthorityManager for one function code per
 * report. Three layers of static methods name the same checks. canView* names each code,
 * hasReportType* maps report type numbers onto those, and hasItem* maps subscription items onto
 * the report types. Each answer thus comes down to a single hasFunction call, and changing a code
 * here changes every name that leads to it.
 */
package com.talnodex.report.permission;

import com.talnodex.authority.AuthorityManager;

/**
 * Which of the attendance and location reports the user may see. Each report is granted by one
 * function authority; the report list, the subscription screen and the organisation menu ask
 * under different names (by report type number, by item or by what it shows).
 */
public class AttendancePermission {

    private static final String VISIT_STATISTICS = "F_VISITS_STATIS";
    private static final String NEW_CUSTOMERS = "F_NEW_CUSTOMER";
    private static final String ALL_CUSTOMERS = "F_CUSTOMER_ALL";
    private static final String WORK_TRACK = "F_WORK_TRACK";
    private static final String VISITED_CUSTOMERS = "F_CUSTOMER_VISITED";
    private static final String VISIT_RANKINGS = "F_VISIT_RANKINGS";
    private static final String NEW_CUSTOMER_RANKINGS = "F_NEW_CUSTOMER_RANKINGS";
    private static final String SUBORDINATES_PLAN = "F_SUBORDINATES_PLAN";
    private static final String ATTENDANCE_STATISTICS = "F_ATTENDANCD_STATIS";
    private static final String GEO_FENCE = "F_EMPLOYEE_GEO_FENCE";
    private static final String EMPLOYEE_TRACK = "F_EMPLOYEE_TRACK";

    /**
     * Every check ends here; AuthorityManager is asked anew on each call, and nothing is cached in
     * this class.
     */
    private static boolean has(String code) {
        return AuthorityManager.getInstance().hasFunction(code);
    }

    // ---- by what the report shows ----

    public static boolean canViewVisitStatistics() {
        return has(VISIT_STATISTICS);
    }

    public static boolean canViewNewCustomers() {
        return has(NEW_CUSTOMERS);
    }

    public static boolean canViewAllCustomers() {
        return has(ALL_CUSTOMERS);
    }

    public static boolean canViewWorkTrack() {
        return has(WORK_TRACK);
    }

    public static boolean canViewVisitedCustomers() {
        return has(VISITED_CUSTOMERS);
    }

    public static boolean canViewVisitRankings() {
        return has(VISIT_RANKINGS);
    }

    public static boolean canViewNewCustomerRankings() {
        return has(NEW_CUSTOMER_RANKINGS);
    }

    public static boolean canViewSubordinatesPlan() {
        return has(SUBORDINATES_PLAN);
    }

    /**
     * The same code is also checked per employee, with the access action, by the subclass in
     * report.util, so changing it here leaves that check as it is.
     */
    public static boolean canViewAttendanceStatistics() {
        return has(ATTENDANCE_STATISTICS);
    }

    public static boolean canViewGeoFence() {
        return has(GEO_FENCE);
    }

    /**
     * The subclass in report.util checks this code per employee as well, for viewing one
     * employee's location.
     */
    public static boolean canViewEmployeeTrack() {
        return has(EMPLOYEE_TRACK);
    }

    // ---- by report type (ReportType codes) ----

    public static boolean hasReportType1() {
        // Types 1, 2 and 3 go to visit statistics, new customers and all customers; types 6 to 9
        // go to work track, visited customers, visit rankings and new-customer rankings.
        return canViewVisitStatistics();
    }

    public static boolean hasReportType2() {
        return canViewNewCustomers();
    }

    public static boolean hasReportType3() {
        return canViewAllCustomers();
    }

    public static boolean hasReportType6() {
        return canViewWorkTrack();
    }

    public static boolean hasReportType7() {
        return canViewVisitedCustomers();
    }

    public static boolean hasReportType8() {
        return canViewVisitRankings();
    }

    public static boolean hasReportType9() {
        return canViewNewCustomerRankings();
    }

    public static boolean hasReportType10() {
        // Type 10 is attendance statistics and type 11 the subordinates' plan, so these two
        // numbers don't follow the order of the constants above.
        return canViewAttendanceStatistics();
    }

    public static boolean hasReportType11() {
        return canViewSubordinatesPlan();
    }

    public static boolean hasReportType12() {
        // Type 12 is the geo fence and type 13 the employee track.
        return canViewGeoFence();
    }

    public static boolean hasReportType13() {
        return canViewEmployeeTrack();
    }

    // ---- by subscription item ----

    public static boolean hasItem1() {
        // Each item takes the report type of its own number and gives its answer.
        return hasReportType1();
    }

    public static boolean hasItem2() {
        return hasReportType2();
    }

    public static boolean hasItem3() {
        return hasReportType3();
    }

    /** Work analysis (4) and the subordinates' work (11) share one authority. */
    public static boolean hasItem4Or11() {
        // Item 4 has no report type here and rides on type 11, the subordinates' plan code, so
        // granting that one code opens both items.
        return hasReportType11();
    }

    public static boolean hasItem6() {
        return hasReportType6();
    }

    /**
     * The Access variants give the same answer as the plain item, because both go to the same
     * report type.
     */
    public static boolean hasItem6Access() {
        return hasReportType6();
    }

    public static boolean hasItem7() {
        return hasReportType7();
    }

    public static boolean hasItem8() {
        return hasReportType8();
    }

    public static boolean hasItem8Access() {
        return hasReportType8();
    }

    public static boolean hasItem9() {
        return hasReportType9();
    }

    public static boolean hasItem9Access() {
        return hasReportType9();
    }

    public static boolean hasItem10() {
        return hasReportType10();
    }

    public static boolean hasItem10Access() {
        return hasReportType10();
    }

    public static boolean hasItem12() {
        return hasReportType12();
    }

    public static boolean hasItem13() {
        return hasReportType13();
    }
}
