package com.talnodex.hqcrm.goal.ui;

import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.lib.common.view.LoadingView;

/**
 * The goal add/edit screen as its presenter sees it: the two goal pages, the add or edit mode,
 * the form checks' messages, and the outcome of saving, deleting or leaving.
 */
public interface GoalAddEditTabView extends LoadingView {

    void showMode(boolean add);

    void showMessage(String msg);

    SingleGoal getAmountGoal();

    SingleGoal getOrderGoal();

    void onSaved();

    void onDeleted();

    void finish();

    void showAllEmpty();

    void showAmountPartEmpty();

    void showOrderPartEmpty();

    void showOrderTotalTargetError();

    void showOrderProductTargetError(String productName);

    void showAmountTotalTargetError();

    void showAmountProductTargetError(String productName);

    void showExitConfirm();

    void exit();

    void showOrderTargetProductOverGoal();

    void showOrderAssessProductOverGoal();

    void showAmountTargetProductOverGoal();

    void showAmountAssessProductOverGoal();
}
