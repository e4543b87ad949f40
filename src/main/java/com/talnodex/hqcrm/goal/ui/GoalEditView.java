package com.talnodex.hqcrm.goal.ui;

import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.lib.common.view.LoadingView;

import java.util.Calendar;
import java.util.List;

/**
 * Calls a presenter makes on the goal edit screen. ProductGoal rows are added, removed and updated
 * by list index. Errors come either as text or as a resource id.
 */
public interface GoalEditView extends LoadingView {
    void setTitleRes(int titleRes);

    void setPosition(int position);

    void setGoalType(int type);

    void setProductGoals(List<SingleGoal.ProductGoal> goals);

    void setHint(String hint);

    void setSaveEnabled(boolean enabled);

    void setLoading(boolean loading);

    void hideKeyboard();

    void refreshList();

    void removeItem(int index);

    void addProductGoal(SingleGoal.ProductGoal goal, int position);

    void updateValue(String content, int position);

    void showDate(int type, Calendar value);

    void showError2(String error);

    void showErrorRes(int errorRes);

    void showTitleRes(int titleRes);
}
