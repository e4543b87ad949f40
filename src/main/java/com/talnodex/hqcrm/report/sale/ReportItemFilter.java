/*
 * Narrows a list of report entries to those the current user may open. The list is first
 * deduplicated into a new list, then walked from the end. Each entry is dropped or kept by its
 * type code: some codes are always dropped, most depend on an AttendancePermission or
 * SaleReportAuthority check, several also need an AuthorityManager module permission, and any code
 * not matched is kept. Permissions are read from the singletons on every call, so the result
 * follows what the user holds at that moment.
 */
package com.talnodex.hqcrm.report.sale;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.report.permission.AttendancePermission;
import com.talnodex.util.FeatureSwitch;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class ReportItemFilter {

    /**
     * Null or empty input is returned unchanged, as the same object. Any other input is replaced
     * by the deduplicated copy before removals, so the caller's list is not modified and a
     * different list comes back. Example: [A type "1", B type "4", A] becomes [A, B]; B is
     * removed, and A stays only if hasReportType1() is true, giving [A] or [].
     */
    public static ArrayList<ReportType> filterByAuthority(ArrayList<ReportType> input) {
        if (input == null || input.size() <= 0) {
            return input;
        }
        // 去重
        input = removeDuplicates(input);
        // 过滤是否有权限
        int n = input.size() - 1;
        String type;
        // Walks indices from last to first so that remove(i) shifts only entries already visited;
        // a forward loop would skip the entry after each removal. Each entry's type must be
        // non-null, since equals is called on it.
        for (int i = n; i >= 0; i--) {
            type = input.get(i).getType();
            // Codes "4" and "0" are dropped with no permission check.
            if (type.equals("4")) {
                input.remove(i);
            } else if (type.equals("0")) {
                input.remove(i);
            } else if (type.equals("11")) {
                // Dropped whenever the feature switch is on, even if the attendance permission is
                // held.
                if (FeatureSwitch.isOn() || !AttendancePermission.hasReportType11()) {
                    input.remove(i);
                }
            } else if (type.equals("6")) {
                if (!AttendancePermission.hasReportType6()) {
                    input.remove(i);
                }
            } else if (type.equals("12")) {
                // Kept only when both the M_EMPLOYEE_LOCATION module permission and the matching
                // attendance permission hold; codes "13" and "10" follow the same two-part rule,
                // "10" with M_ATTENDANCE.
                if (!(AuthorityManager.getInstance().hasPermission("M_EMPLOYEE_LOCATION") && AttendancePermission.hasReportType12())) {
                    input.remove(i);
                }
            } else if (type.equals("13")) {
                if (!(AuthorityManager.getInstance().hasPermission("M_EMPLOYEE_LOCATION") && AttendancePermission.hasReportType13())) {
                    input.remove(i);
                }
            }  else if (type.equals("10")) {
                if (!(AuthorityManager.getInstance().hasPermission("M_ATTENDANCE") && AttendancePermission.hasReportType10())) {
                    input.remove(i);
                }
            } else if (type.equals("1")) {
                if (!AttendancePermission.hasReportType1()) {
                    input.remove(i);
                }
            } else if (type.equals("2")) {
                if (!AttendancePermission.hasReportType2()) {
                    input.remove(i);
                }

            } else if (type.equals("3")) {
                if (!AttendancePermission.hasReportType3()) {
                    input.remove(i);
                }
            } else if (type.equals("7")) {
                if (!AttendancePermission.hasReportType7()) {
                    input.remove(i);
                }
            } else if (type.equals("8")) {
                if (!AttendancePermission.hasReportType8()) {
                    input.remove(i);
                }
            } else if (type.equals("9")) {
                if (!AttendancePermission.hasReportType9()) {
                    input.remove(i);
                }
            } else if(type.equals("500")){
                //销售预测
                if (!SaleReportAuthority.hasSaleForecast()) {
                    // For codes 500 to 513 the report permission comes from SaleReportAuthority.
                    // Codes 501, 507 to 510, 512 and 513 also need a module permission, and both
                    // must hold to keep the entry.
                    input.remove(i);
                }
            } else if(type.equals("501")){
                //销售目标
                if(!(SaleReportAuthority.hasSaleGoal() && AuthorityManager.getInstance().hasPermission("M_GOAL"))){
                    input.remove(i);
                }
            } else if(type.equals("502")){
                //销售等级
                if(!SaleReportAuthority.hasSaleLadder()){
                    input.remove(i);
                }
            } else if(type.equals("503")){
                //销售漏斗
                if(!SaleReportAuthority.hasSaleFunnel()){
                    input.remove(i);
                }
            } else if(type.equals("504")){
                //业绩对比
                if(!SaleReportAuthority.hasPerformanceCompare()){
                    input.remove(i);
                }
            } else if(type.equals("505")){
                //区域销售排行
                if(!SaleReportAuthority.hasAreaRank()){
                    input.remove(i);
                }
            } else if(type.equals("506")){
                //人均销售执行
                if(!SaleReportAuthority.hasImplementation()){
                    input.remove(i);
                }
            } else if(type.equals("507")){
                //产品业绩分析
                if(!SaleReportAuthority.hasProductPerformance() || !AuthorityManager.getInstance().hasPermission("M_PRODUCT")){
                    input.remove(i);
                }
            } else if(type.equals("508")){
                //同行拜访
                if(!(SaleReportAuthority.hasVisit() && AuthorityManager.getInstance().hasPermission("M_ACCOMPANY_VISIT"))){
                    input.remove(i);
                }
            } else if(type.equals("509")){
                //线索转化
                if(!(SaleReportAuthority.hasClueConversion() && AuthorityManager.getInstance().hasPermission("M_CLUE"))){
                    input.remove(i);
                }
            } else if(type.equals("510")){
                //订单转化率
                if(!(SaleReportAuthority.hasOrderRate() && AuthorityManager.getInstance().hasPermission("M_ARRANGE_ORDER"))){
                    input.remove(i);
                }
            } else if(type.equals("511")){
                //工作执行分析
                if(!SaleReportAuthority.hasWorkExecution()){
                    input.remove(i);
                }
            } else if(type.equals("512")){
                //订单工作
                if(!(SaleReportAuthority.hasOrderWork() && AuthorityManager.getInstance().hasPermission("M_ORDER"))){
                    input.remove(i);
                }
            } else if(type.equals("513")){
                //往来单位
                if(!(SaleReportAuthority.hasContact() && AuthorityManager.getInstance().hasPermission("M_SALES_CONTACT"))){
                    input.remove(i);
                }
            }
        }
        // Entries whose code matched none of the branches reach this point untouched.
        return input;
    }

    /**
     * Keeps the first occurrence of each entry as judged by ReportType's equals and hashCode,
     * keeping the original order through LinkedHashSet, and always returns a new list.
     * filterByAuthority calls it only with non-null, non-empty input.
     */
    public static ArrayList<ReportType> removeDuplicates(ArrayList<ReportType> input) {
        LinkedHashSet<ReportType> hashSet = new LinkedHashSet<>();
        ArrayList<ReportType> list = new ArrayList<>();

        for (ReportType r : input) {
            hashSet.add(r);
        }

        for (ReportType r : hashSet) {
            list.add(r);
        }

        return list;
    }
}
