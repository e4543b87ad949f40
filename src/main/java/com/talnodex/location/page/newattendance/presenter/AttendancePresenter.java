package com.talnodex.location.page.newattendance.presenter;

/**
 * The presenter of an attendance card: shows the sign records of one shift of the day.
 */
public interface AttendancePresenter {

    /** Shows the records of the shift at the index (the flexible day on a flexible card). */
    void loadClassInfo(int classInfoIndex);
}
