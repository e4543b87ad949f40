/*
 * Answers customer-module permission questions by passing each one to the AuthorityManager
 * singleton under the "F_CUSTOMER" function. The checks without arguments ask about the function
 * or an operation in general. The checks that take a department code and accounts ask whether an
 * operation is allowed within that scope.
 */
package com.talnodex.customer.data.util;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.customer.data.entity.CustomerContactDetail;

import java.util.Collection;

public class CustomerAuthority {

    public boolean canView() {
        return AuthorityManager.getInstance().hasFunction("F_CUSTOMER");
    }

    public boolean canCreate() {
        return AuthorityManager.getInstance().hasOperation("F_CUSTOMER",
                "CREATE");
    }

    public boolean canUpdate(String deptCode, Collection<String> accounts) {
        return AuthorityManager.getInstance().hasPermission("F_CUSTOMER",
                "UPDATE", deptCode, accounts);
    }

    public boolean canDelete(String deptCode, Collection<String> accounts) {
        return AuthorityManager.getInstance().hasPermission("F_CUSTOMER",
                "DELETE", deptCode, accounts);
    }

    public boolean canManageFollowerIn(String deptCode, Collection<String> accounts) {
        return AuthorityManager.getInstance().hasPermission("F_CUSTOMER",
                "MANAGE_FOLLOWER", deptCode, accounts);
    }

    /**
     * Unlike canManageFollowerIn, this asks isOperationAllowed with no department or account, so
     * it says whether MANAGE_FOLLOWER is allowed at all rather than for a particular scope.
     */
    public boolean canManageFollower() {
        return AuthorityManager.getInstance().isOperationAllowed("F_CUSTOMER",
                "MANAGE_FOLLOWER");
    }

    public boolean canTransferDept(String deptCode, Collection<String> accounts) {
        return AuthorityManager.getInstance().hasPermission("F_CUSTOMER",
                "TRANSFER_DEPT", deptCode, accounts);
    }

    /**
     * Takes a single account string rather than a collection, and asks hasPermissionForAccount
     * about the same TRANSFER_DEPT operation that canTransferDept checks through hasPermission.
     */
    public boolean canTransferDeptTo(String deptCode, String accounts) {
        return AuthorityManager.getInstance().hasPermissionForAccount("F_CUSTOMER",
                "TRANSFER_DEPT", deptCode, accounts);
    }

    /**
     * Only a single code is checked for the ACCESS operation, with no department or account scope.
     */
    public boolean canAccess(String code) {
        return AuthorityManager.getInstance().hasPermissionForCode("F_CUSTOMER",
                "ACCESS", code);
    }

    /**
     * Uses the customer's own department and its follow-up codes.
     */
    public boolean canTransferDeptOf(CustomerContactDetail customer) {
        return canTransferDept(customer.getDeptCode(), customer.getFollowUpCodes());
    }

}
