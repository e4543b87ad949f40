/*
 * View contract for the personal center screen: title, notice, pie chart, sort dialog, loading,
 * empty, content and error states, and navigating back.
 */
package com.talnodex.usercenter.view;

import com.talnodex.widget.PieChartView;

import java.util.ArrayList;

public interface PersonalCenterView {

    void back();

    void showTitle(String msg);

    void showNotice(String msg);

    void showPieChart(ArrayList<PieChartView.PieItem> data);

    void showAllModules();

    void showSortDialog();

    void dismissDialog();

    void hideSortDialog();

    void showContent();

    void hideContent();

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showToast(String msg);

    void showError(String msg);

    void setRefreshing(boolean refreshing);
}
