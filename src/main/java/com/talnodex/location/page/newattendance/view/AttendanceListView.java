package com.talnodex.location.page.newattendance.view;

import com.talnodex.location.page.newattendance.model.entity.AttendanceInfo;

/**
 * View side of the attendance rules: show the rules or an error.
 */
public interface AttendanceListView {

    void showSignInfo(AttendanceInfo info);
    void showError(String msg);
}
