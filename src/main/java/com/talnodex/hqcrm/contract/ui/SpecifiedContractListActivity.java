/*
 * Shows the paged contracts that match a product code, an org code and a time range, under a title
 * and a total line supplied by the caller. The launch methods pack these values into the intent.
 * initViews reads them into fields, builds ContractPagingPresenter with them and starts the first
 * refresh. The presenter serves both pull-to-refresh and load-more, and it receives this activity
 * as its SpecifiedContractListView. Tapping a row shares that contract, and the search button
 * opens ContractSearchActivity in its specified mode with the same filters.
 */
package com.talnodex.hqcrm.contract.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.contract.adapter.SpecifiedContractAdapter;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.contract.util.ContractShareHelper;
import com.talnodex.hqcrm.contract.presenter.ContractPagedPresenter;
import com.talnodex.hqcrm.contract.presenter.ContractPagingPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import java.util.List;

public class SpecifiedContractListActivity extends CRMBaseActivity implements SpecifiedContractListView {

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.empty_view)
    View noDataView;

    @BindView(R.id.top_right_text)
    TextView topRightText;

    @BindView(R.id.top_activity_name)
    TextView topActivityName;

    @BindView(R.id.contract_hint)
    TextView contractHint;

    /**
     * Kept as fields, not only passed to the presenter, because onSearchClick forwards them to the
     * search screen.
     */
    private String productCode;
    private String orgCode;
    private String startTime;
    private String endTime;
    /**
     * Holds 111 or 222 depending on which launch method was used; it goes to the row adapter here
     * and to the search screen's row holder.
     */
    private int flagType;

    private ContractPagedPresenter presenter;
    private SpecifiedContractAdapter adapter;

    public static void launch(
            Activity activity,
            String title,
            String totalAmount,
            String allowedProductCode,
            String allowedOrgCode,
            String startTime,
            String endTime
    ) {
        // launch and launchAlt differ only in the flag type they pass: 111 for launch and 222 for
        // launchAlt.
        launchWithFlag(activity, title, totalAmount, allowedProductCode, allowedOrgCode, startTime, endTime, 111);
    }

    public static void launchAlt(
            Activity activity,
            String title,
            String totalAmount,
            String allowedProductCode,
            String allowedOrgCode,
            String startTime,
            String endTime
    ) {
        launchWithFlag(activity, title, totalAmount, allowedProductCode, allowedOrgCode, startTime, endTime, 222);
    }

    private static void launchWithFlag(
            Activity activity,
            String title,
            String totalAmount,
            String allowedProductCode,
            String allowedOrgCode,
            String startTime,
            String endTime,
            int flagType
    ) {
        Intent intent = new Intent(activity, SpecifiedContractListActivity.class);
        intent.putExtra("param_title", title);
        intent.putExtra("param_total_amount", totalAmount);
        intent.putExtra("param_product_code", allowedProductCode);
        intent.putExtra("param_org_code", allowedOrgCode);
        intent.putExtra("param_start_time", startTime);
        intent.putExtra("param_end_time", endTime);
        intent.putExtra("param_flag_type", flagType);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_specified_contract_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        productCode = intent.getStringExtra("param_product_code");
        orgCode = intent.getStringExtra("param_org_code");
        startTime = intent.getStringExtra("param_start_time");
        endTime = intent.getStringExtra("param_end_time");
        // A missing flag type defaults to 111, matching launch.
        flagType = intent.getIntExtra("param_flag_type", 111);

        presenter = new ContractPagingPresenter(this, productCode, orgCode, startTime, endTime);

        String title = intent.getStringExtra("param_title");
        topActivityName.setText(title);
        // This screen has no right-hand action, so the right text in the title bar is hidden.
        topRightText.setVisibility(View.GONE);

        String totalStr = intent.getStringExtra("param_total_amount");
        // The total is shown exactly as the caller passed it; it is not computed from the loaded
        // rows.
        contractHint.setText(totalStr);

        adapter = new SpecifiedContractAdapter(this, productCode, flagType);
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The cast is needed because getItem is not typed to ContractEntity; showContracts
                // and appendContracts only ever add ContractEntity items.
                ContractEntity entity = (ContractEntity) adapter.getItem(position);
                ContractShareHelper.shareContract(SpecifiedContractListActivity.this, entity);
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(DividerItemDecoration.create(this));
        // One presenter answers both pull-to-refresh and load-more.
        swipeToLoadLayout.setOnRefreshListener(presenter);
        swipeToLoadLayout.setOnLoadMoreListener(presenter);

        // The first load runs last, after the adapter and listeners exist, so its results have
        // somewhere to go.
        presenter.refresh();
    }

    @Override
    public void showContracts(List<ContractEntity> contracts) {
        adapter.setItems(contracts);
        refreshEmptyState();
    }

    @Override
    public void appendContracts(List<ContractEntity> contracts) {
        // Appending leaves the empty-state views as they are; only showContracts re-evaluates
        // them.
        adapter.addItems(contracts);
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        swipeToLoadLayout.setLoadMoreEnabled(loadMoreEnabled);
    }

    @Override
    public void setLoadingMore(boolean loading) {
        swipeToLoadLayout.setLoadingMore(loading);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeToLoadLayout.setRefreshing(refreshing);
    }

    /**
     * Reuses this screen's filters and flag type so that search results are limited the same way.
     */
    @OnClick(R.id.im_search)
    public void onSearchClick() {
        ContractSearchActivity.startSpecified(this, productCode, orgCode, startTime, endTime, flagType);
    }

    @OnClick(R.id.top_left_text)
    public void onBackClick() {
        onBackPressed();
    }

    private void refreshEmptyState() {
        // An empty list shows the no-data view and hides the total line; any item reverses both.
        if (adapter.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            contractHint.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            contractHint.setVisibility(View.VISIBLE);
        }
    }

}
