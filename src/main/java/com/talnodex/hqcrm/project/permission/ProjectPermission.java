/*
 * Static checks that ask the AuthorityManager singleton whether the current user may use
 * project-related features. They work at four levels: whole modules via hasModule, a function-wide
 * action via hasAction, an action on one record via hasActionOnData, and an action on one record
 * for a set of users via hasActionOnDataForUsers. The methods hold no state and can be called in
 * any order.
 */
package com.talnodex.hqcrm.project.permission;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectPermission {

    public static boolean hasOpportunityModule() {
        return AuthorityManager.getInstance().hasModule("M_BUSS_OPPRO");
    }

    public static boolean hasOrderModule() {
        return AuthorityManager.getInstance().hasModule("M_ORDER");
    }

    public static boolean hasContractModule() {
        return AuthorityManager.getInstance().hasModule("M_CONTRACT");
    }

    public static boolean hasExpenseModule() {
        return AuthorityManager.getInstance().hasModule("M_EXPENSE");
    }

    public static boolean hasReceiptPlanModule() {
        return AuthorityManager.getInstance().hasModule("M_RECEIPT_PLAN");
    }

    public static boolean hasArrangeOrderModule() {
        return AuthorityManager.getInstance().hasModule("M_ARRANGE_ORDER");
    }

    public static boolean hasAccompanyVisitModule() {
        return AuthorityManager.getInstance().hasModule("M_ACCOMPANY_VISIT");
    }

    /**
     * Takes no record code, so the check covers the whole function rather than one opportunity.
     */
    public static boolean canCreateOpportunity() {
        return AuthorityManager.getInstance().hasAction("F_BUSS_OPPRO", "CREATE");
    }

    public static boolean canUpdateOpportunity(String opportunityCode) {
        return AuthorityManager.getInstance().hasActionOnData("F_BUSS_OPPRO", "UPDATE", opportunityCode);
    }

    public static boolean canCloseOpportunity(String opportunityCode) {
        return AuthorityManager.getInstance().hasActionOnData("F_BUSS_OPPRO", "CLOSE", opportunityCode);
    }

    public static boolean canDeleteOpportunity(String opportunityCode) {
        return AuthorityManager.getInstance().hasActionOnData("F_BUSS_OPPRO", "DELETE", opportunityCode);
    }

    /**
     * <i>与项目有关</i>
     */
    public static boolean assignFollowers(String opportunityCode, List<ProjectDetail.UserInfo2> followers) {
        // Only reports whether the action is allowed and assigns nothing. A null or empty follower
        // list gives an empty code list, and the check still goes to AuthorityManager with it.
        List<String> followerCodes = new ArrayList<>();
        if (!CollectionUtils.isEmpty(followers)) {
            for (ProjectDetail.UserInfo2 follower : followers) {
                followerCodes.add(follower.getCode());
            }
        }
        return AuthorityManager.getInstance().hasActionOnDataForUsers("F_BUSS_OPPRO", "MANAGE_FOLLOWER", opportunityCode, followerCodes);
    }

    /**
     * <i>与项目有关</i>
     */
    public static boolean canManageFollowers(String opportunityCode) {
        return AuthorityManager.getInstance().hasActionOnData("F_BUSS_OPPRO", "MANAGE_FOLLOWER", opportunityCode);
    }

    /**
     * <i>与项目有关</i>
     */
    public static boolean canStartArrangeOrder(String opportunityCode) {
        // The module check runs first and short-circuits, so without the arrange-order module the
        // per-record check is never made.
        return hasArrangeOrderModule() && AuthorityManager.getInstance().hasActionOnData("F_BUSS_OPPRO", "START_ARRANGE_ORDER", opportunityCode);
    }

    public static boolean canAccessOpportunity() {
        // Asks only whether the user has the function at all, with no action or record.
        return AuthorityManager.getInstance().hasFunction("F_BUSS_OPPRO");
    }

}
