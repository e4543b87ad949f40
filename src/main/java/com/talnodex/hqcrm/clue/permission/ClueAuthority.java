/*
 * Static permission checks for clues, each delegating to the AuthorityManager singleton under
 * function code "F_CLUE". There are three kinds: plain function access, action access for
 * creating, and employee-scoped checks that take the employee codes an action touches (access,
 * manage followers, transfer to customers, update, delete). canManageClueModule instead checks
 * menu authority "M_CLUE".
 */
package com.talnodex.hqcrm.clue.permission;

import com.talnodex.authority.AuthorityManager;

import java.util.Collection;
import java.util.List;

/**
 * Authority stuff for clue module
 * <p>
 */

public class ClueAuthority {
    public static boolean hasClueAccess() {
        return AuthorityManager.getInstance().hasAuthority("F_CLUE");
    }

    /**
     * Takes a List, while the other employee-scoped checks accept any Collection.
     */
    public static boolean canAccessEmployees(List<String> employeeCodes) {
        return AuthorityManager.getInstance().hasEmployeeAuthority("F_CLUE",
                "ACCESS", employeeCodes);
    }

    public static boolean canManageFollowers(Collection<String> employeeCodes) {
        return AuthorityManager.getInstance().hasEmployeeAuthority("F_CLUE",
                "MANAGE_FOLLOWER", employeeCodes);
    }

    public static boolean canTransferCustomers(Collection<String> employeeCodes) {
        return AuthorityManager.getInstance().hasEmployeeAuthority("F_CLUE",
                "TRANS_CUSTOMER", employeeCodes);
    }

    /**
     * 创建权限
     */
    public static boolean canCreateClue() {
        // Not tied to employees: creating a clue is checked as an action only.
        return AuthorityManager.getInstance().hasActionAuthority("F_CLUE", "CREATE");
    }

    /**
     * 修改权限
     */
    public static boolean canUpdateClues(Collection<String> employeeCodes) {
        return AuthorityManager.getInstance().hasEmployeeAuthority("F_CLUE",
                "UPDATE", employeeCodes);
    }

    /**
     * 删除权限
     */
    public static boolean canDeleteClues(Collection<String> employeeCodes) {
        return AuthorityManager.getInstance().hasEmployeeAuthority("F_CLUE",
                "DELETE", employeeCodes);
    }

    /**
     * Uses a menu code, not the F_CLUE function code used by the other checks.
     */
    public static boolean canManageClueModule() {
        return AuthorityManager.getInstance().hasMenuAuthority("M_CLUE");
    }
}
