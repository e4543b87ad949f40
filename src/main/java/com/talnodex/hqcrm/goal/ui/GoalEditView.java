/*
 * Declares the view calls that a goal-edit presenter makes. They cover the period type and its
 * picker, showing and enabling the dates, the assessment and target texts, the product-goal rows
 * with a delete confirmation, and a mark that the result has changed.
 */
package com.talnodex.hqcrm.goal.ui;

import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.lib.common.view.LoadingView;

import java.util.Calendar;
import java.util.List;

/**
 * Calls a presenter makes on the goal edit screen. ProductGoal rows are added, removed and updated
 * by list index.
 */
public interface GoalEditView extends LoadingView {
    void showPeriodType(int periodType);

    void setAddButtonVisibility(int visibility);

    void removeItem(int index);

    void setProductGoals(List<SingleGoal.ProductGoal> goals);

    void setAssessmentText(String text);

    void setPeriodTypeEnabled(boolean enabled);

    void setDateEnabled(boolean enabled);

    void markResultChanged();

    void refreshList();

    void setGoalType(int goalType);

    void addProductGoal(SingleGoal.ProductGoal goal, int position);

    void showGoalDate(String goalDate, int dateType);

    void showDate(int type, Calendar value);

    void setTargetText(String text);

    void confirmDeleteProductGoal(int index);

    void showPeriodTypePicker(int periodType);
}
