/*
 * Shows a comparison chart for one month's sales trend, using a MonthlyTrend and two labels taken
 * from the launching intent's extras. onCreate sets the layout, binds the views and then calls
 * initData, so the bound fields are ready before they are used. initData wires the close button,
 * reads the extras, fills the title labels and passes the trend to drawChart. drawChart turns each
 * of the three daily lists (history best month, last month, this month) into running totals and
 * gives them to the LineView together with the three legend TextViews.
 */
package com.talnodex.hqcrm.report.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.hqcrm.report.model.MonthlyTrend;
import com.talnodex.hqcrm.report.widget.LineView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class CompareDetailActivity extends AppCompatActivity {
    @BindView(R.id.tv_current_month) TextView mTvCurrentMonth;
    @BindView(R.id.iv_close) ImageView mIvClose;
    @BindView(R.id.line_view) LineView mLineView;

    @BindView(R.id.tv_best_month) TextView mTvBestDes;
    @BindView(R.id.tv_best_month_money) TextView mTvBest;
    @BindView(R.id.tv_last_month_money) TextView mTvLast;
    @BindView(R.id.tv_this_month_money) TextView mTvThis;

    @BindView(R.id.ll_best_parent) LinearLayout mLlBestParent;
    @BindView(R.id.ll_last_month) LinearLayout mLlLastParent;

    /**
     * Filled from the intent extras in initData and not changed afterwards.
     */
    String currentTime;
    MonthlyTrend summary;
    String bestTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_detail);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });

        // The extras must be present, and the summary must not be null, because drawChart reads
        // its current-month list without a null check.
        summary = (MonthlyTrend) getIntent().getExtras().get("CompareDetailActivity_summary");

        currentTime = getIntent().getExtras().getString("CompareDetailActivity_time");

        bestTime = getIntent().getExtras().getString("CompareDetailActivity_Best_time");

        mTvCurrentMonth.setText(currentTime);
        mTvBestDes.setText(bestTime);

        drawChart(summary);
    }

    private void drawChart(MonthlyTrend summary) {
        // The axis always gets 31 labels, "1日" to "31日", whatever the month's real length.
        List<String> mBottomText = new ArrayList<String>();
        for (int i = 0; i < 31; i++) {
            mBottomText.add(String.valueOf(i + 1) + "日");
        }
        mLineView.setmBottomTextList(mBottomText);

        List<List<Double>> mDataList = new ArrayList<List<Double>>();
        List<Double> dataListBest = new ArrayList<>();
        List<Double> dataListMyBest = new ArrayList<>();
        List<Double> dataListToDate = new ArrayList<>();

        // Each point is the total up to that day. For example, daily amounts 100, 50 and 0 become
        // 100, 150 and 150.
        double best = 0;
        if (summary.getHistoryBestMonth() != null && !summary.getHistoryBestMonth().isEmpty()) {
            for (int i = 0; i < summary.getHistoryBestMonth().size(); i++) {
                best += summary.getHistoryBestMonth().get(i).getAmount();
                dataListBest.add(best);
            }
            mLlBestParent.setVisibility(View.VISIBLE);
        } else {
            // An empty or missing list hides its legend row. The empty series list is still added
            // below, so the series positions stay fixed.
            mLlBestParent.setVisibility(View.GONE);
        }

        double myBest = 0;
        if (summary.getLastMonth() != null && !summary.getLastMonth().isEmpty()) {
            for (int i = 0; i < summary.getLastMonth().size(); i++) {
                myBest += summary.getLastMonth().get(i).getAmount();
                dataListMyBest.add(myBest);
            }
            mLlLastParent.setVisibility(View.VISIBLE);
        } else {
            mLlLastParent.setVisibility(View.GONE);
        }

        double toDate = 0;
        // The current month has no null or empty check, unlike the two comparison series.
        for (int i = 0; i < summary.getMonth().size(); i++) {
            toDate += summary.getMonth().get(i).getAmount();
            dataListToDate.add(toDate);
        }
        // The series are added in the same order as the legend views at setLegendViews (best,
        // last, this), so index 0, 1 and 2 line up with mTvBest, mTvLast and mTvThis.
        mDataList.add(dataListBest);
        mDataList.add(dataListMyBest);
        mDataList.add(dataListToDate);

        mLineView.setLegendViews(mTvBest, mTvLast, mTvThis);
        mLineView.setDataList(mDataList);
    }
}
