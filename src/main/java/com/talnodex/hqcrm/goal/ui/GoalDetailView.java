package com.talnodex.hqcrm.goal.ui;

import com.talnodex.hqcrm.goal.entity.GoalDetail;
import com.talnodex.hqcrm.goal.entity.GoalItem;
import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;

import java.util.List;

/**
 * Callbacks for the goal detail screen. It covers the hint, the resolve views, the edit and
 * resolve screens, the updated result, and single-goal, item-list and detail display.
 */
public interface GoalDetailView extends BaseView, LoadingView {

    void openGoalEditor(GoalDetail detail);

    void showHint();

    void hideHint();

    void hideResolveViews();

    void setUpdatedResult();

    void showGoal(SingleGoal goal);

    void updateGoal(SingleGoal goal);

    void showItems(List<GoalItem> items);

    void openGoalResolve(GoalDetail detail);

    void showDetail(GoalDetail detail);

    void setEditVisibility(int visibility);

    void finish();
}
