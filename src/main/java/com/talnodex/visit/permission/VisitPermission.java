package com.talnodex.visit.permission;

import com.talnodex.authority.AuthorityManager;

/**
 * Whether the user may plan visits along a route (line visits).
 */
public class VisitPermission {

    public static boolean hasLineVisitPermission() {
        return AuthorityManager.getInstance().hasAuthority("M_VISIT_ROUTE");
    }
}
