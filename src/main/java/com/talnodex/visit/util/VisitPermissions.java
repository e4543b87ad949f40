package com.talnodex.visit.util;

import com.talnodex.authority.AuthorityManager;

/**
 * Whether the user may visit customers and plan schedules for them.
 */
public final class VisitPermissions {

    private VisitPermissions() {
    }

    /** True when the schedule module is on for the user; visits are planned as schedules. */
    public static boolean hasVisitPermission() {
        return AuthorityManager.getInstance().hasAuthority("M_SCHEDULE");
    }
}
