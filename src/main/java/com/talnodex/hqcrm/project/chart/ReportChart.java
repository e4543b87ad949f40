package com.talnodex.hqcrm.project.chart;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.hqcrm.home.presenter.HomeContract;
import com.talnodex.hqcrm.home.presenter.ProjectInfoPresenter;
import com.talnodex.hqcrm.project.repo.entity.ReportData;
import com.talnodex.hqcrm.project.repo.entity.SortAndFilterParam;

import io.reactivex.Observable;

/**
 * A chart: load fetches its ReportData, and render draws it into the view inflated from
 * getLayoutId.
 */
public interface ReportChart {
    @LayoutRes
    int getLayoutId();

    void onClick(View view);

    void render(ReportData data, ViewGroup viewGroup);

    String getTitle();

    @SortAndFilterParam.ReportType
    String getType();

    Observable<? extends ReportData> load(ProjectInfoPresenter presenter, HomeContract.HomeModel model);

    void onDestroy();

    /**
     * Redraws the chart while its page is scaled. A chart draws all it shows in render, so by
     * default there is nothing more to redraw.
     */
    default void invalidateChart() {
    }
}
