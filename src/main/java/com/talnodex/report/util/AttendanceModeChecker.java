package com.talnodex.report.util;

import com.talnodex.location.attendance.config.AttendanceConfigStore;

/**
 * Which attendance the enterprise runs, for the screens that differ by it.
 */
public class AttendanceModeChecker {

    /** The new attendance keeps a detail of each day's attendance. */
    public static boolean isAttendDetailEnabled() {
        return AttendanceConfigStore.isNewAttendanceEnabled();
    }

    /**
     * The attendance reports of the new attendance are sorted by a chosen column; those of the
     * earlier one are grouped by a legend.
     */
    public static boolean isSortableMode() {
        return AttendanceConfigStore.isNewAttendanceEnabled();
    }
}
