/*
 * Wraps receipt permission checks as static helpers over the shared AuthorityManager instance.
 * Record and plan creation test a feature code with the CREATE action, while plan viewing tests
 * module access.
 */
package com.talnodex.hqcrm.receipt.authority;

import com.talnodex.authority.AuthorityManager;

/**
 * 【CRM】 回款模块权限
 */

public class ReceiptAuthority {


    public static class RecordAuthority {

        /**
         * 是否创建回款记录（F_RECEIPT_RECORD）
         */
        public static boolean canCreateRecord() {
            return AuthorityManager.getInstance().hasAuthority("F_RECEIPT_RECORD", "CREATE");
        }

    }

    public static class PlanAuthority {

        /**
         * 是否创建回款计划（F_RECEIPT_PLAN）
         */
        public static boolean canCreatePlan() {
            return AuthorityManager.getInstance().hasAuthority("F_RECEIPT_PLAN", "CREATE");
        }

        /**
         * 是否可以查看回款计划（M_RECEIPT_PLAN）
         */
        public static boolean canViewPlan() {
            // Checks module access rather than a feature action, so no action string is passed.
            return AuthorityManager.getInstance().hasModule("M_RECEIPT_PLAN");
        }

    }
}
