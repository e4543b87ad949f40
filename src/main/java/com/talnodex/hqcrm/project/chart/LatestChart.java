/*
 * Shows total, confirmed and unconfirmed amounts and the goal for the period chosen in ChartBase.
 * load runs model.queryStatistics on subscription with report type "4" and the period's start and
 * end, and sends a null result as a NO_DATA ProjectException. render accepts only AmountStatistics
 * and binds everything, including the period listener, through the shared helper in one chain.
 */
package com.talnodex.hqcrm.project.chart;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.home.presenter.HomeContract;
import com.talnodex.hqcrm.home.presenter.ProjectInfoPresenter;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.repo.entity.AmountStatistics;
import com.talnodex.hqcrm.project.repo.entity.ReportData;
import com.talnodex.hqcrm.report.ui.SaleAreaSortActivity;

import com.talnodex.mgm.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LatestChart extends ChartBase {
    public LatestChart(int belongsId, int position) {
        super(belongsId, position);
    }

    @Override
    public void onClick(View view) {
        // Opens SaleAreaSortActivity with no extras.
        Intent intent = new Intent(view.getContext(), SaleAreaSortActivity.class);
        view.getContext().startActivity(intent);
    }

    @Override
    public void render(ReportData reportData, ViewGroup viewGroup) {
        // Other ReportData types are ignored.
        if (reportData instanceof AmountStatistics) {
            AmountStatistics model = (AmountStatistics) reportData;
            renderLatest(model, viewGroup);
        }
    }

    private void renderLatest(AmountStatistics model, ViewGroup viewGroup) {
        // Each value is formatted by formatValue and gets its unit from unitRes on the same field,
        // so a number and its unit use the same scale: a goal of 250000000 shows 2.5 with
        // R.string.unit_yi.
        helper.bindView(viewGroup, periodViewId)
                .setMiddleLabel(R.string.project_chart_latest_middle, unitRes(model.getTotalAmount()))//总业绩
                .setLeftLabel(R.string.project_chart_latest_left, unitRes(model.getConfirmedAmount()))//已确认业绩
                .setRightLabel(R.string.project_chart_latest_right, unitRes(model.getUnconfirmedAmount()))//待确认业绩
                .setBottomFormatResId(R.string.project_chart_latest_bottom)
                .setOnTypeChangedListener(listener)
                .setValues(
                        formatValue(model.getConfirmedAmount()),
                        formatValue(model.getTotalAmount()),
                        formatValue(model.getUnconfirmedAmount()),
                        formatValue(model.getGoalAmount()),
                        unitRes(model.getGoalAmount()));
    }

    @Override
    public String getTitle() {
        return StringResolver.getString(R.string.project_list_chart_latest_performance);
    }

    @Override
    public String getType() {
        return "4";
    }

    @Override
    public Observable<? extends ReportData> load(ProjectInfoPresenter presenter, HomeContract.HomeModel model) {
        return Observable.create(new ObservableOnSubscribe<AmountStatistics>() {
            @Override
            public void subscribe(ObservableEmitter<AmountStatistics> emitter) throws Exception {
                try {
                    // The period is read when a subscriber arrives, so a later period change takes
                    // effect on the next subscription.
                    AmountStatistics amountStatistics = model.queryStatistics(getType(), String.valueOf(getPeriodStart()), String.valueOf(getPeriodEnd()), period);
                    if (amountStatistics == null) {
                        throw new ProjectException(ProjectException.NO_DATA);
                    }
                    emitter.onNext(amountStatistics);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }
}
