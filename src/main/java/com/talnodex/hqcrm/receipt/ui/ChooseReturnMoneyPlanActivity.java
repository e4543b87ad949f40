/*
 * Lets the user pick one receipt plan for a customer and project, and returns it to the calling
 * screen as JSON. onCreate binds the views and then runs initData, which builds the presenter from
 * the two intent extras and triggers a refresh. The presenter answers through showPlans, which
 * keeps the plan list and gives the adapter a parallel list of unchecked items. The top-right
 * click reads the adapter's checked position, uses it as an index into the kept plan list, and
 * finishes with the result.
 */
package com.talnodex.hqcrm.receipt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.common.format.DateFormatter;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.receipt.adapter.ChoosePlanAdpater;
import com.talnodex.hqcrm.receipt.model.ReceiptPlanSummary;
import com.talnodex.hqcrm.receipt.presenter.ReceiptPlanPresenter;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObjectWrapper;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择关联计划
 */
@Page("com.talnodex.hqcrm.receipt.ui.ChooseReturnMoneyPlanActivity")
public class ChooseReturnMoneyPlanActivity extends CRMBaseActivity implements ReceiptPlanPresenter.PlanView {

    private ReceiptPlanPresenter presenter;

    private ChoosePlanAdpater adapter;

    /**
     * Kept in the same order as the adapter items, so an adapter position indexes this list
     * directly; it is reset to an empty list when no plans arrive.
     */
    private List<ReceiptPlanSummary> plans;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_return_money_plan);
        // Binding must come before initData, which uses swipeTarget.
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        presenter = new ReceiptPlanPresenter(this);

        String customerCode = getIntent().getStringExtra("customerCode");
        String projectId = getIntent().getStringExtra("projectId");
        // The query parameters are set before onRefresh so that the first load uses them.
        presenter.setQueryParams(customerCode, projectId);

        adapter = new ChoosePlanAdpater(this);
        swipeTarget.setAdapter(adapter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));

        presenter.onRefresh();
    }

    @Override
    public void showPlans(List<ReceiptPlanSummary> receiptPlans) {
        List<ChoosePlanAdpater.PlanItem> items = new ArrayList<>();
        if (CollectionUtils.isEmpty(receiptPlans)) {
            plans = new ArrayList<>();

            swipeTarget.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            plans = receiptPlans;
            for (ReceiptPlanSummary _plan : receiptPlans) {
                ChoosePlanAdpater.PlanItem item = new ChoosePlanAdpater.PlanItem();
                // Every row starts unchecked; the adapter's checked position later selects the
                // plan.
                item.setChecked(false);
                item.setPlanMoney(_plan.getPlanPrice());
                item.setPlanTime(DateFormatter.format(_plan.getPlanDate(), "yyyy-MM-dd"));

                items.add(item);
            }

            adapter.setItems(items);

            swipeTarget.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_top_left, R.id.tv_top_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_top_left:
                finish();
                break;
            case R.id.tv_top_right:
                int checkedPosition = adapter.findCheckedPosition();
                // -1 means no row is checked, so the activity closes without calling setResult and
                // the caller receives Android's default cancelled result.
                if(checkedPosition == -1) {
                    finish();
                    break;
                }
                ReceiptPlanSummary plan = plans.get(checkedPosition);
                // The result has the shape {"data":{"code":...,"planDate":...,"planPrice":...}}.
                // For a plan with id 42 the code field is the string "42", and planDate uses the
                // same yyyy-MM-dd format as the list rows.
                JsonObjectWrapper root = new JsonObjectWrapper();
                JsonObjectWrapper data = new JsonObjectWrapper();

                try {
                    data.put("code", plan.getId() + "");
                    data.put("planDate", DateFormatter.format(plan.getPlanDate(), "yyyy-MM-dd"));
                    data.put("planPrice", plan.getPlanPrice());

                    root.put("data", data);

                    Intent intent = new Intent();
                    intent.putExtra("result", root.toString());
                    setResult(RESULT_OK, intent);
                } catch (JsonException e) {
                }
                // Also reached after a JsonException, in which case no result was set before
                // closing.
                finish();
                break;
        }
    }
}
