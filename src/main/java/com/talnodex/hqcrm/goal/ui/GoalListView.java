package com.talnodex.hqcrm.goal.ui;

import com.talnodex.hqcrm.goal.entity.GoalPeriod;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;

import java.util.List;

/**
 * Callbacks for the goal list screen: period types, title, the add button and a load error.
 */
public interface GoalListView extends BaseView, LoadingView {
    void showTypes(List<GoalPeriod> types);

    void showTitle(String title);

    void setAddVisibility(int visibility);

    void showLoadError();
}
