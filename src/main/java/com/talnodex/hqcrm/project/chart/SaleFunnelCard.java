/*
 * Renders a sales funnel report card. load hands the card to the presenter's queryProject, render
 * binds the resulting SalesFunnel into the card's layout, and a tap opens SaleFunnelActivity.
 * bindFunnel turns each stage into a FunnelView item and keeps the view in a field so onDestroy
 * can reach it later.
 */
package com.talnodex.hqcrm.project.chart;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.common.format.DateFormatter;
import cn.common.format.MoneyFormatter;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.home.presenter.HomeContract;
import com.talnodex.hqcrm.home.presenter.ProjectInfoPresenter;
import com.talnodex.hqcrm.project.repo.entity.ReportData;
import com.talnodex.hqcrm.project.repo.entity.SalesFunnel;
import com.talnodex.hqcrm.report.ui.SaleFunnelActivity;
import com.talnodex.hqcrm.report.widget.FunnelView;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;

import com.talnodex.mgm.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SaleFunnelCard implements ReportChart {

    /**
     * Only bindFunnel sets this, so it stays null until a SalesFunnel has been rendered, and
     * onDestroy checks for that.
     */
    FunnelView funnelView;

    @Override public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), SaleFunnelActivity.class);
        v.getContext().startActivity(intent);
    }

    @Override public void render(ReportData data, ViewGroup container) {
        // Any other ReportData subtype is ignored and the layout is left untouched.
        if (data instanceof SalesFunnel) {
            bindFunnel(((SalesFunnel) data), container);
        }
    }

    @Override public String getTitle() {
        LocalSettingsStore store = new LocalSettingsStore();
        String localData = store.getSetting("hqcrm_entsalesfunnelname");
        // A non-empty locally stored name overrides the default string resource. Null or an empty
        // string falls back to the resource.
        return TextUtils.isEmpty(localData) ? StringResolver.getString(R.string.xiaoshouloudou) : localData;
    }

    @Override public String getType() {
        return "1";
    }

    @Override public Observable<? extends ReportData> load(ProjectInfoPresenter s,
            HomeContract.HomeModel model) {
        return s.queryProject(this);
    }

    @Override public int getLayoutId() {
        return R.layout.sale_stage_funnel_chart;
    }

    @Override public void onDestroy() {
        if (funnelView != null) {
            funnelView.requestLayout();
        }
    }

    private void bindFunnel(SalesFunnel funnel, ViewGroup container) {
        List<FunnelView.FunnelItem> items = new ArrayList<>();
        // Each stage amount goes through MoneyFormatter and is parsed back to a double, so the
        // funnel draws the formatted value. A parse failure is not caught here and leaves render
        // as an exception.
        for (SalesFunnel.StageItem stageItem: funnel.getStages()) {
            FunnelView.FunnelItem item =
                    new FunnelView.FunnelItem(stageItem.getName(),Double.parseDouble(MoneyFormatter.format(stageItem.getAmount())) , null);
            items.add(item);
        }

        TextView chartDate = (TextView) container.findViewById(R.id.chart_date);
        chartDate.setText(DateFormatter.formatDate(System.currentTimeMillis()));

        funnelView = (FunnelView) container.findViewById(R.id.chart);
        funnelView.setDrawDescription(true);
        funnelView.setData(items);

        funnelView.requestLayout();
    }
}
