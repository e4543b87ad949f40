/*
 * Draws a funnel of contact stages from a SalesFunnel: each stage's name and amount become a
 * FunnelView item, and the chart date is set to the current time. Loading is delegated to
 * presenter.queryProject with this chart. The title comes from a local setting and falls back to
 * the ConfigGroup passed in.
 */
package com.talnodex.hqcrm.project.chart;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.hqcrm.home.presenter.HomeContract;
import com.talnodex.hqcrm.home.presenter.ProjectInfoPresenter;
import com.talnodex.hqcrm.project.repo.entity.ReportData;
import com.talnodex.hqcrm.project.repo.entity.SalesFunnel;
import com.talnodex.hqcrm.report.ui.ContactActivity;
import com.talnodex.hqcrm.report.widget.FunnelView;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;

import cn.common.format.MoneyFormatter;
import cn.common.format.DateFormatter;

import com.talnodex.mgm.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ContactChart implements ReportChart {
    /**
     * Used only as the title fallback when the local setting is empty.
     */
    private final ConfigGroup settings;

    public ContactChart(ConfigGroup settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), ContactActivity.class);
        view.getContext().startActivity(intent);
    }

    @Override
    public void render(ReportData reportData, ViewGroup viewGroup) {
        // Other ReportData types are ignored.
        if (reportData instanceof SalesFunnel) {
            SalesFunnel model = ((SalesFunnel) reportData);
            renderFunnel(model, viewGroup);
        }
    }

    @Override
    public String getTitle() {
        LocalSettingsStore store = new LocalSettingsStore();
        // Read on every call, so a changed setting shows the next time the title is requested.
        String name = store.getSetting("hqcrm_contactperiodsname");
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to
        // settings.getName().
        return TextUtils.isEmpty(name) ? settings.getName() : name;
    }

    @Override
    public String getType() {
        return "2";
    }

    @Override
    public Observable<? extends ReportData> load(ProjectInfoPresenter presenter, HomeContract.HomeModel model) {
        // No period or range is chosen here; the query is whatever presenter.queryProject builds
        // for this chart.
        return presenter.queryProject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.contact_funnel_chart;
    }

    @Override
    public void onDestroy() {

    }

    private void renderFunnel(SalesFunnel salesFunnel, ViewGroup viewGroup) {
        ArrayList<FunnelView.FunnelItem> items = new ArrayList<>();
        List<SalesFunnel.StageItem> salesFunnelData = salesFunnel.getContactConditions();
        // A null condition list throws here; each amount is normalised by MoneyFormatter before parsing,
        // and an unparsable string throws NumberFormatException.
        for (SalesFunnel.StageItem stageItem : salesFunnelData) {
            String valueStr = MoneyFormatter.format(stageItem.getAmount());
            double value = Double.parseDouble(valueStr);
            // The description is passed as null; only the name and the parsed value come from the
            // stage.
            FunnelView.FunnelItem item = new FunnelView.FunnelItem(stageItem.getName(), value, null);
            items.add(item);
        }
        TextView date = ((TextView) viewGroup.findViewById(R.id.chart_date));
        // Shows the time of rendering, not a time taken from the data.
        date.setText(DateFormatter.formatDate(System.currentTimeMillis()));
        FunnelView funnelView = (FunnelView) viewGroup.findViewById(R.id.chart);
        funnelView.setDrawDescription(true);
        funnelView.setData(items);
    }
}
