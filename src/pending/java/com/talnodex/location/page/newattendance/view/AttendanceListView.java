package com.talnodex.location.page.newattendance.view;

import com.talnodex.location.page.newattendance.model.entity.AttendanceInfo;

/**
 * View side of the attendance list: show info or an error, reload, or reset.
 */
public interface AttendanceListView {

    void showSignInfo(AttendanceInfo info);
    void showError(String msg);
    void reloadData();
    void resetView();
}
