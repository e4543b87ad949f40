/*
 * Card view whose sign details can be redrawn on demand, on top of SignCardView.
 */
package com.talnodex.location.page.newattendance.view;

public interface AttendanceCardView extends SignCardView {

    /**
     * 更新签到详情，显示签到时间及类型等
     */
    void refreshSignStatus();
}
