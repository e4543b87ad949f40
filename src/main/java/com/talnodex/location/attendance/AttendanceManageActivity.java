package com.talnodex.location.attendance;

import com.talnodex.location.page.newattendance.NAttendanceManageActivity;

/**
 * The attendance screen under the name the callers use when the new attendance is not switched
 * on; the one attendance screen of the files serves both.
 */
public class AttendanceManageActivity extends NAttendanceManageActivity {
}
