/*
 * Static wrappers over the AuthorityManager singleton: one checks a permission code, the other
 * checks whether that code allows the CREATE action.
 */
package com.talnodex.hqcrm.BizList.util;

import com.talnodex.authority.AuthorityManager;

public final class BizPermissions {
    public static boolean hasAuthority(String p) {
        return AuthorityManager.getInstance().hasAuthority(p);
    }

    public static boolean canCreate(String p) {
        return AuthorityManager.getInstance().hasAction(p, "CREATE");
    }
}
