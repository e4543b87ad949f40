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
     * Resolve-list states are loading, retry, empty and content. Submitting, submitted and
     * finished follow a submit.
     */
    void showLoadingResolve();

    void showRetry();

    void showEmptyResolve();

    void hideLoading();

    void finish();

    void showName(String name);

    void showTotalRes(int totalRes);

    void showCountRes(int countRes);

    void showTotal(String total);

    void showResolves(List<GoalResolve> resolves);

    void setItemChecked(int position, boolean checked);

    void showPosition(int position);

    void showSubmitting();

    void showSubmitted();

    void showFinished();
}
