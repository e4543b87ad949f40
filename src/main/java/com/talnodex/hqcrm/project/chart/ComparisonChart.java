/*
 * Shows current-period performance against the previous period and the historical best, plus a
 * rank, for the period chosen in ChartBase. load defers model.queryRecords until subscription,
 * passing report type "5" and the current period's start and end, and turns a null result into a
 * NO_DATA ProjectException on the emitter. render accepts only RankStatistics. It formats the
 * three amounts and the rank and binds them through the shared helper together with the period
 * listener. It then sets bar labels whose wording follows the period and whose unit follows each
 * value.
 */
package com.talnodex.hqcrm.project.chart;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.repo.entity.RankStatistics;
import com.talnodex.hqcrm.project.repo.entity.ReportData;
import com.talnodex.hqcrm.report.ui.SaleCompareActivity;

import com.talnodex.mgm.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.talnodex.hqcrm.home.presenter.HomeContract;
import com.talnodex.hqcrm.home.presenter.ProjectInfoPresenter;

public class ComparisonChart extends ChartBase {
    /**
     * 0 selects the self wording for the bottom text; any other value selects the sub wording.
     */
    int mode;

    public ComparisonChart(int mode, int belongsId, int position) {
        super(belongsId, position);
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // The Intent carries no extras, so the opened screen receives neither mode nor period.
        Intent intent = new Intent(view.getContext(), SaleCompareActivity.class);
        view.getContext().startActivity(intent);
    }

    @Override
    public void render(ReportData reportData, ViewGroup viewGroup) {
        // Any other ReportData type is ignored and the view is left as it was.
        if (reportData instanceof RankStatistics) {
            RankStatistics model = (RankStatistics) reportData;
            renderComparison(model, viewGroup);
        }
    }

    private void renderComparison(RankStatistics model, ViewGroup viewGroup) {
        int bottomText;
        // A null rank switches to the _null variant of the bottom text and shows
        // R.string.shuziweikong in place of the rank.
        if (model.getRank() == null) {
            bottomText = mode == 0 ? R.string.project_chart_comparison_self_bottom_null : R.string.project_chart_comparison_sub_bottom_null;
        } else {
            bottomText = mode == 0 ? R.string.project_chart_comparison_self_bottom : R.string.project_chart_comparison_sub_bottom;
        }
        String lastPeriod = formatValue(model.getLastPeriod());
        // This local shadows the field period; renderBars below still switches on the field.
        String period = formatValue(model.getPeriod());
        String max = formatValue(model.getHistoryBestPeriod());
        String rank = model.getRank() == null ? StringResolver.getString(R.string.shuziweikong) : decimalFormat.format(model.getRank());
        helper.bindView(viewGroup, periodViewId)
                .setBottomFormatResId(bottomText)
                .setOnTypeChangedListener(listener)
                .setTopValues(lastPeriod, period, max, rank);
        renderBars(model);

    }

    private void renderBars(RankStatistics model) {
        // Each unit comes from its own value, so bars can use different units: a last period of
        // 150000000 uses R.string.unit_yi while a current 50000000 uses R.string.wan.
        int lastUnit = unitRes(model.getLastPeriod());
        int maxUnit = unitRes(model.getHistoryBestPeriod());
        int periodUnit = unitRes(model.getPeriod());
        // A period outside the three cases sets no labels at all.
        switch (period) {
            case "month":
                helper.setMiddleLabel(R.string.project_chart_comparison_month_middle, periodUnit)//本月绩效
                        .setLeftLabel(R.string.project_chart_comparison_month_left, lastUnit)//上月绩效
                        .setRightLabel(R.string.project_chart_comparison_month_right, maxUnit);//历史最佳月绩效
                break;
            case "quarter":
                helper.setMiddleLabel(R.string.project_chart_comparison_season_middle, periodUnit)//本季度业绩
                        .setLeftLabel(R.string.project_chart_comparison_season_left, lastUnit)//上季度绩效
                        .setRightLabel(R.string.project_chart_comparison_season_right, maxUnit);//历史最佳季度绩效
                break;
            case "year":
                helper.setMiddleLabel(R.string.project_chart_comparison_year_middle, periodUnit)//本年度业绩
                        .setLeftLabel(R.string.project_chart_comparison_year_left, lastUnit)//上年度绩效
                        .setRightLabel(R.string.project_chart_comparison_year_right, maxUnit);//历史最佳年度绩效
                break;
        }
    }

    @Override
    public String getTitle() {
        return StringResolver.getString(R.string.project_list_chart_performance_comparison);
    }

    @Override
    public String getType() {
        return "5";
    }

    @Override
    public Observable<? extends ReportData> load(ProjectInfoPresenter presenter, HomeContract.HomeModel model) {
        return Observable.create(new ObservableOnSubscribe<RankStatistics>() {
            @Override
            public void subscribe(ObservableEmitter<RankStatistics> emitter) throws Exception {
                try {
                    // Runs on subscription, so it reads period at that moment; start and end are
                    // sent as decimal strings of the long values.
                    RankStatistics rankStatistics = model.queryRecords(getType(), String.valueOf(getPeriodStart()), String.valueOf(getPeriodEnd()), period);
                    if (rankStatistics == null) {
                        throw new ProjectException(ProjectException.NO_DATA);
                    }
                    emitter.onNext(rankStatistics);
                    emitter.onComplete();
                } catch (ProjectException e) {
                    emitter.onError(e);
                }
            }
        });
    }
}
