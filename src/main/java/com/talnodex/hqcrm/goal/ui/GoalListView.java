package com.talnodex.hqcrm.goal.ui;

import com.talnodex.hqcrm.goal.entity.GoalPeriod;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;

import java.util.List;

/**
 * Callbacks for the goal list screen: period types, title, count and an empty state.
 */
public interface GoalListView extends BaseView, LoadingView {
    void showTypes(List<GoalPeriod> types);

    void showTitle(String title);

    void showCount(int count);

    void showEmptyList();
}
