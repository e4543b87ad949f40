/*
 * Draws goal attainment as a pie: SalesFunnel's evaluation amounts become consecutive slices up to
 * the goal. The return amount is shown as a number and given to PieView together with the goal.
 * Loading is delegated to presenter.queryProject with this chart.
 */
package com.talnodex.hqcrm.project.chart;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.home.presenter.HomeContract;
import com.talnodex.hqcrm.home.presenter.ProjectInfoPresenter;
import com.talnodex.hqcrm.project.repo.entity.ReportData;
import com.talnodex.hqcrm.project.repo.entity.SalesFunnel;
import com.talnodex.hqcrm.report.ui.SaleTargetActivity;
import com.talnodex.hqcrm.report.widget.PieSlice;
import com.talnodex.hqcrm.report.widget.PieView;
import com.talnodex.util.NumberFormatUtil;

import cn.common.format.MoneyFormatter;
import cn.common.format.DateFormatter;

import com.talnodex.mgm.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TargetChart implements ReportChart {

    @Override
    public void render(ReportData reportData, ViewGroup viewGroup) {
        // Other ReportData types are ignored.
        if (reportData instanceof SalesFunnel) {
            SalesFunnel model = (SalesFunnel) reportData;
            renderPie(model, viewGroup);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), SaleTargetActivity.class);
        view.getContext().startActivity(intent);
    }

    @Override
    public String getTitle() {
        return StringResolver.getString(R.string.mubiaodacheng);
    }

    @Override
    public String getType() {
        return "3";
    }

    @Override
    public Observable<? extends ReportData> load(ProjectInfoPresenter presenter, HomeContract.HomeModel model) {
        return presenter.queryProject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.radar_chart;
    }

    @Override
    public void onDestroy() {

    }

    private void renderPie(SalesFunnel salesFunnel, ViewGroup viewGroup) {
        ArrayList<PieSlice> pieItems = new ArrayList<>();
        // The goal is normalised by MoneyFormatter and parsed as float; a goal of zero or less, or an
        // empty evaluation list, draws no slices.
        float goalAmount = Float.parseFloat(MoneyFormatter.format(salesFunnel.getGoalAmount()));
        if (goalAmount > 0) {
            List<String> pieData = salesFunnel.getEvaluationAmount();
            if (pieData != null && !pieData.isEmpty()) {
                float start = 0;
                for (String p : pieData) {
                    // Each entry is divided by 10000 and placed after the previous slice: entries
                    // "300000" and "200000" give slices from 0 to 30 and from 30 to 50.
                    float percentage = Float.parseFloat(p) / 10000;
                    float end = start + percentage;
                    PieSlice item = new PieSlice(start, end, goalAmount);
                    pieItems.add(item);
                    start = end;
                }
                // A final slice runs from the last end up to the goal; with a goal of 100 after
                // the example above, it spans 50 to 100.
                pieItems.add(new PieSlice(start, goalAmount, goalAmount));
            }
        }
        TextView date = ((TextView) viewGroup.findViewById(R.id.chart_date));
        // Shows the time of rendering, not a time taken from the data.
        date.setText(DateFormatter.formatDate(System.currentTimeMillis()));

        PieView pieView = (PieView) viewGroup.findViewById(R.id.chart);
        // Called even when no slices were built, so a goal of zero or less hands PieView an empty
        // list.
        pieView.setDate(pieItems);

        ((TextView) viewGroup.findViewById(R.id.chart_value))
                .setText(NumberFormatUtil.formatNumber(Double.parseDouble(salesFunnel.getReturnAmount()) / 10000));
        // The label above divides the raw return amount by 10000, so "52000" shows as
        // formatNumber(5.2); here the amount instead goes through MoneyFormatter unscaled, like
        // goalAmount. A null amount makes parseDouble throw.
        pieView.setTarget(Double.parseDouble(MoneyFormatter.format(salesFunnel.getReturnAmount())), goalAmount);
    }
}
