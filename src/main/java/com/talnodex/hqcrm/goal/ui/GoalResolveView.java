/*
 * Declares what a goal-resolve presenter asks of its screen: listing resolves as pages, selecting,
 * checking and refreshing them by position, and showing per-product and total target errors for
 * amount and order goals. It also covers confirmations before submitting or leaving, and the
 * result of a submit.
 */
package com.talnodex.hqcrm.goal.ui;

import com.talnodex.hqcrm.goal.entity.GoalResolve;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;

import java.util.List;

/**
 * 目标分解
 */

public interface GoalResolveView extends BaseView, LoadingView {
    /**
     * Asks whether to submit while the selected resolve still leaves target or assessment over.
     */
    void showRemainingConfirm();

    void showOrderTotalTargetError();

    void onSubmitted();

    void hideSubmitButton();

    void finish();

    void showOrderProductTargetError(String productName);

    void selectPage(int position);

    void showNotAllResolvedConfirm(int position);

    void showAmountProductTargetError(String productName);

    void showResolves(List<GoalResolve> resolves);

    void setItemChecked(int position, boolean checked);

    void refreshItem(int position);

    void showAmountTotalTargetError();

    void exit();

    void showExitConfirm();
}
