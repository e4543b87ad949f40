/*
 * Callbacks a sign-card fragment can make on its hosting activity: pass it sign data, start a sign
 * action or open the sign zone, reload, and show messages, progress or an empty view.
 */
package com.talnodex.location.page.newattendance.view;

import com.talnodex.report.module.sign.entity.SignAttendanceInfo;

public interface AttendanceActivityCallback {

    void updateSignData(SignAttendanceInfo data);

    void performSignAction(int action);

    void openSignZone(int flag,int classInfoIndex);

    int getZoneHeight();

    void reloadData();

    void showMessage(String message);

    void showProgress();

    void dismissProgress();

    void showEmptyView();
}
