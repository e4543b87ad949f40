package com.talnodex.report.util;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;

/**
 * The attendance and location reports' rights ({@link com.talnodex.report.permission.AttendancePermission}),
 * and whether the user may see one employee's attendance or location: always their own, another's
 * when the attendance statistics (or the employee track) authority reaches that employee.
 */
public class AttendancePermission extends com.talnodex.report.permission.AttendancePermission {

    public static boolean canViewAttendance(String empCode) {
        return isSelf(empCode) || AuthorityManager.getInstance().hasAuthority("F_ATTENDANCD_STATIS",
                AuthorityManager.ACTION_ACCESS, empCode);
    }

    public static boolean canViewLocation(String empCode) {
        return isSelf(empCode) || AuthorityManager.getInstance().hasAuthority("F_EMPLOYEE_TRACK",
                AuthorityManager.ACTION_ACCESS, empCode);
    }

    private static boolean isSelf(String empCode) {
        return empCode != null && empCode.equals(UserInfo.getUserInfo().getEmpCode());
    }
}
