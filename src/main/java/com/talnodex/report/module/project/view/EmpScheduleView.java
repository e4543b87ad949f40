package com.talnodex.report.module.project.view;

import com.talnodex.report.module.project.model.EmployeeReportRow;

import java.util.List;

/**
 * The screen of the employees' schedule status: three menus (which employees, which schedule
 * type, which figure to sort by) and the list of employees with their schedule counts.
 */
public interface EmpScheduleView {

    void showLoading();

    void hideLoading();

    void setFirstText(String text);

    void setSecondText(String text);

    void setThirdText(boolean ascend, String text);

    void showFirstMenuItems(List<String> items, int selection);

    void showSecondMenuItems(List<String> items, int selection);

    void showThirdMenuItems(List<String> items, int selection);

    void showScheduleList(String hasSchedule, int statusIndex, boolean loadMore, List<EmployeeReportRow> employeeReportRows);

    void showToast(String toast);

    void showNetError(boolean loadMore);

    void setFilterClickable(boolean clickable);
}
