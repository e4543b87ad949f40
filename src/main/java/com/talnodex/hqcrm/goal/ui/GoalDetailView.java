package com.talnodex.hqcrm.goal.ui;

import com.talnodex.hqcrm.goal.entity.GoalDetail;
import com.talnodex.hqcrm.goal.entity.GoalItem;
import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;

import java.util.List;

/**
 * Callbacks for the goal detail screen. It covers empty and content states, a saving/saved pair,
 * and single-goal, item-list and detail display.
 */
public interface GoalDetailView extends BaseView, LoadingView {

    void showSummary(GoalDetail detail);

    void showEmpty();

    void showContent();

    void showSaving();

    void showSaved();

    void showGoal(SingleGoal goal);

    void updateGoal(SingleGoal goal);

    void showItems(List<GoalItem> items);

    void updateDetail(GoalDetail detail);

    void showDetail(GoalDetail detail);

    void showStatus(int status);

    void finish();
}
