package com.talnodex.location.page.newattendance.view;

import com.talnodex.report.module.sign.entity.SignAttendanceInfo;

import java.util.List;

/**
 * A sign card of the attendance screen: it reads the day from its host, and its presenter and the
 * host hand it the shift's sign records as they are loaded or polled.
 */
public interface SignCardView {

    /** The host's attendance of the day, or null when the card is not on the attendance screen. */
    SignAttendanceInfo getSignData();

    void showSignRecords(List<SignAttendanceInfo.SignRecord> records);

    void clearStatusViews();

    void addStatusViews();

    void showSignState(SignAttendanceInfo.SignRecord record);
}
