/*
 * Shows a ladder chart of sales evaluation items together with the month's evaluation and goal
 * amounts. initData reads an EvaluationSummary and its item list from the intent extras, and
 * drawLadder turns them into the parallel lists that LadderView takes. Every amount is divided by
 * 10000.0 before display, so 250000 becomes 25.0.
 */
package com.talnodex.hqcrm.report.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.report.model.EvaluationSummary;
import com.talnodex.hqcrm.report.sale.ObjectCast;
import com.talnodex.hqcrm.report.widget.LadderView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class LadderDetailActivity extends CRMBaseActivity {

    @BindView(R.id.iv_close) ImageView mIvClose;
    @BindView(R.id.ladder_view) LadderView mLadderView;
    @BindView(R.id.tv_unit) TextView mTvMoneyUnit;
    @BindView(R.id.tv_kaohe_money) TextView mTvCheck;
    @BindView(R.id.tv_mubiao_money) TextView mTvTarget;

    EvaluationSummary summary;
    List<EvaluationSummary.EvaluationItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ladder_detail);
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
        // Both extras are needed: drawLadder uses summary and items without null checks.
        summary = (EvaluationSummary)getIntent().getExtras().get("ladderDetailActivity_ladder_data");
        items = (List<EvaluationSummary.EvaluationItem>)ObjectCast.cast(getIntent().getExtras().get("ladderDetailActivity_ladder_data_list"));
        drawLadder();
    }

    private void drawLadder() {
        ArrayList<Double> amounts = new ArrayList<>();
        ArrayList<Integer> counts = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();

        // Walks the items from last to first, so the last item comes first in the chart; the three
        // lists stay parallel, with one index per item.
        for (int i = items.size() - 1; i >= 0; i--) {
            EvaluationSummary.EvaluationItem item = items.get(i);
            amounts.add(item.getAmount() / 10000.0);
            counts.add(item.getCount());
            labels.add(item.getName());
        }

        // The ladder view writes the unit and the evaluation and goal values into these text views
        // itself.
        mLadderView.setUnitTextView(mTvMoneyUnit);
        mLadderView.setValueViews(mTvCheck, mTvTarget);
        mLadderView.setData(new LadderView.LadderData(summary.getMonthEvaluationAmount() / 10000.0, labels, amounts,
                counts, summary.getMonthGoalAmount() / 10000.0));
    }
}
