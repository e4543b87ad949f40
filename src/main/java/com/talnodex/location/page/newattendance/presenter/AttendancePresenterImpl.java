package com.talnodex.location.page.newattendance.presenter;

import com.talnodex.location.page.newattendance.view.SignCardView;
import com.talnodex.report.module.sign.entity.SignAttendanceInfo;

import java.util.List;

/**
 * Reads the day the card's host holds and has the card lay out the sign records of its shift:
 * the status views are rebuilt with each record's state, then the card takes the whole list.
 */
public class AttendancePresenterImpl implements AttendancePresenter {

    private final SignCardView view;

    public AttendancePresenterImpl(SignCardView view) {
        this.view = view;
    }

    @Override
    public void loadClassInfo(int classInfoIndex) {
        SignAttendanceInfo info = view.getSignData();
        if (info == null) {
            return;
        }
        List<SignAttendanceInfo.SignRecord> records = null;
        if (info.isFlexible()) {
            if (info.getFlexibleSignDay() != null) {
                records = info.getFlexibleSignDay().getSignRecords();
            }
        } else if (info.getDaySignInfos() != null && classInfoIndex < info.getDaySignInfos().size()) {
            records = info.getDaySignInfos().get(classInfoIndex).getSignRecords();
        }
        if (records == null) {
            return;
        }
        view.clearStatusViews();
        for (SignAttendanceInfo.SignRecord record : records) {
            view.showSignState(record);
        }
        view.addStatusViews();
        view.showSignRecords(records);
    }
}
