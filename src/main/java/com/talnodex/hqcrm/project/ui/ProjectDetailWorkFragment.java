/*
 * Shows a project's work summary in tappable rows inside a pull-to-refresh layout, and opens the
 * matching list screen when a row is tapped. The rows hold receipt, contract, expense and order
 * totals plus a partner count. Data is requested through ProjectInfoLoader on every onResume and
 * on each pull. It arrives back in showProject, which fills the rows and keeps the contract and
 * order totals for later clicks. Project name, status and customer details are read from the
 * hosting ProjectDetailActivity at click time rather than stored here. View fields are bound in
 * onCreateView and cleared in onDestroyView, so callbacks that arrive after the view is gone must
 * check them.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.common.format.MoneyFormatter;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.partner.ui.PartnerListActivity;
import com.talnodex.hqcrm.project.permission.ProjectPermission;
import com.talnodex.hqcrm.project.presenter.ProjectInfoLoader;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.project.repo.entity.StatisticsSummary;
import com.talnodex.hqcrm.receipt.ui.ReceiptListActivity;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

/**
 * Serves both as the loader's view callback, receiving showProject, and as the refresh listener of
 * its own swipe layout.
 */
public class ProjectDetailWorkFragment extends CRMBaseFragment implements
        ProjectInfoLoader.ProjectInfoView, OnRefreshListener {
    /**
     * The view fields below are assigned by ButterKnife.bind in onCreateView and set back to null
     * on unbind, so they are null outside the view's lifetime.
     */
    @BindView(R.id.tv_return_unit)
    TextView tvReturnUnit;
    @BindView(R.id.tv_return_money)
    TextView tvReturnMoney;
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_contract_unit)
    TextView tvContractUnit;
    @BindView(R.id.tv_contract_money)
    TextView tvContractMoney;
    @BindView(R.id.rl_contract)
    RelativeLayout rlContract;
    @BindView(R.id.tv_cost_unit)
    TextView tvCostUnit;
    @BindView(R.id.tv_cost_money)
    TextView tvCostMoney;
    @BindView(R.id.rl_cost)
    RelativeLayout rlCost;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.tv_order_unit)
    TextView tvOrderUnit;
    @BindView(R.id.tv_partner_num)
    TextView tvPartnerNum;
    @BindView(R.id.tv_partner_unit)
    TextView tvPartnerUnit;
    @BindView(R.id.rl_order)
    RelativeLayout rlOrder;

    /**
     * Read from the "projectid" argument in onCreate, then passed unchanged to the loader and to
     * every screen opened from this fragment.
     */
    private String projectId;
    /**
     * Created on the first load and reused for every later resume and refresh.
     */
    private ProjectInfoLoader infoLoader;
    private Unbinder unbinder;
    /**
     * Last contract and order totals from showProject, kept so the contract and order rows can
     * pass them on as "intent_money". Each stays 0 until a summary with that section arrives.
     */
    private double contractMoney;
    private double orderMoney;

    /**
     * The id travels in the arguments bundle rather than a field so it survives the system
     * recreating the fragment.
     */
    public static ProjectDetailWorkFragment newInstance(String projectId) {
        ProjectDetailWorkFragment fragment = new ProjectDetailWorkFragment();
        Bundle args = new Bundle();
        args.putString("projectid", projectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes creation through newInstance; a fragment built without arguments would fail on
        // this line.
        projectId = getArguments().getString("projectid");
        // After recreation the saved totals are restored, so a row tapped before the next load
        // completes still passes the last known amount.
        if (savedInstanceState != null) {
            contractMoney = savedInstanceState.getDouble("contractMoney");
            orderMoney = savedInstanceState.getDouble("orderMoney");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("contractMoney", contractMoney);
        outState.putDouble("orderMoney", orderMoney);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_detail_work, null);
        unbinder = ButterKnife.bind(this, view);

        // Only pull-to-refresh is used; load-more is switched off because the summary is a single
        // result.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        // Rows for modules the user lacks are hidden once per view creation and nothing in this
        // class shows them again.
        updatePermissionViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the unbinder keeps a second onDestroyView from calling unbind twice, which would
        // throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void updatePermissionViews() {
        if (!ProjectPermission.hasOrderModule()) {
            rlOrder.setVisibility(View.GONE);
        }
        if (!ProjectPermission.hasContractModule()) {
            rlContract.setVisibility(View.GONE);
        }
        if (!ProjectPermission.hasExpenseModule()) {
            rlCost.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the totals after the user returns from a screen
        // opened by one of the rows.
        loadProjectData();
    }

    private void loadProjectData() {
        if (infoLoader == null) {
            infoLoader = new ProjectInfoLoader(this);
        }
        infoLoader.loadProject(projectId);
    }

    @OnClick(R.id.rl_return)
    public void onRlReturnClick(View view) {
        // These defaults apply when the host isn't a ProjectDetailActivity or its ProjectDetail
        // hasn't loaded yet: no manager or follower flag and null names.
        boolean isDirector = false;
        boolean isFollower = false;

        String projectName = null;
        String customerName = null;
        String customerCode = null;
        String statusName = null;

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ProjectDetailActivity) {
            ProjectDetailActivity projectActivity = (ProjectDetailActivity) activity;
            projectName = projectActivity.getProjectName();
            statusName = projectActivity.getProjectStatus();
            customerName = projectActivity.getCustomerName();
            customerCode = projectActivity.getCustomerCode();

            ProjectDetail detail = projectActivity.getProjectDetail();
            if (detail != null) {
                isDirector = detail.isManager();
                isFollower = detail.isFollower();
            }
        }

        ReceiptListActivity.startForProject(activity, projectId, projectName, isDirector,
                isFollower, statusName, customerName, customerCode);
    }

    @OnClick(R.id.rl_contract)
    public void onRlContractClick(View view) {
        // Contract, cost and order rows all open ProjectDetailFragmentActivity and differ by
        // intent_fragment_id: 2 here, 1 for cost, 3 for order.
        Intent intent = new Intent(getContext(), ProjectDetailFragmentActivity.class);
        intent.putExtra("intent_fragment_id", 2);
        // Passes the total last stored by showProject or restored from saved state, or 0 if none
        // has arrived.
        intent.putExtra("intent_money", contractMoney);

        putProjectExtras(intent);

        startActivity(intent);
    }

    @OnClick(R.id.rl_cost)
    public void onRlCostClick(View view) {
        Intent intent = new Intent(getContext(), ProjectDetailFragmentActivity.class);
        // Unlike contract and order, the cost row passes no amount.
        intent.putExtra("intent_fragment_id", 1);

        putProjectExtras(intent);

        startActivity(intent);
    }

    @OnClick(R.id.rl_order)
    public void onRlOrderClick(View view) {
        Intent intent = new Intent(getContext(), ProjectDetailFragmentActivity.class);
        intent.putExtra("intent_fragment_id", 3);
        intent.putExtra("intent_money", orderMoney);

        putProjectExtras(intent);

        startActivity(intent);
    }

    @OnClick(R.id.rl_partner)
    public void onRlPartnerClick(View view) {
        Intent intent = new Intent(getContext(), PartnerListActivity.class);
        putProjectExtras(intent);
        startActivity(intent);
    }


    /**
     * Adds the project id plus status, name, customer name and customer code read from the host at
     * click time. Each read goes through getDetailActivity, so the host must be a
     * ProjectDetailActivity when a row is tapped.
     */
    private void putProjectExtras(Intent intent) {
        intent.putExtra("intent_project_id", projectId);
        intent.putExtra("intent_project_status", getDetailActivity().getProjectStatus());
        intent.putExtra("intent_project_name", getDetailActivity().getProjectName());
        intent.putExtra("intent_customer_name", getDetailActivity().getCustomerName());
        intent.putExtra("intent_customer_code", getDetailActivity().getCustomerCode());
    }

    @Override
    public void showProject(StatisticsSummary summary) {
        // A load finishing after onDestroyView finds the bound views cleared by unbind; returning
        // here avoids touching them.
        if (swipeToLoadLayout == null) {
            return;
        }
        // Refreshing is stopped before the null check so the spinner ends even when no summary
        // came back.
        swipeToLoadLayout.setRefreshing(false);

        if (summary == null) {
            return;
        }

        // Each section is applied only when present, so a missing section leaves the row's earlier
        // text unchanged. For contract and order it also leaves the stored total as it was.
        if (summary.getReceipts() != null) {
            showAmount(summary.getReceipts().total, tvReturnMoney, tvReturnUnit);
        }

        if (summary.getContract() != null) {
            showAmount(summary.getContract().total, tvContractMoney, tvContractUnit);
            contractMoney = summary.getContract().total;
        }

        if (summary.getExpense() != null) {
            showAmount(summary.getExpense().total, tvCostMoney, tvCostUnit);
        }

        if (summary.getOrder() != null) {
            showAmount(summary.getOrder().total, tvOrderMoney, tvOrderUnit);
            orderMoney = summary.getOrder().total;
        }

        if (summary.getPartner() != null) {
            // Rounds the partner total to a whole number, for example 3.0 is shown as "3".
            tvPartnerNum.setText(String.format("%.0f", summary.getPartner().total));
            tvPartnerUnit.setText(R.string.jia);
        }
    }

    // Amounts of 10000 and more are shown in units of ten thousand.
    private void showAmount(double amount, TextView tvMoney, TextView tvUnit) {
        // Example: 25000 sets the unit to wanyuan and formats 2.5, while 9999.99 is formatted as
        // is with unit yuan. The test is inclusive, so exactly 10000 is shown as 1.
        if (amount >= 10000) {
            tvUnit.setText(R.string.wanyuan);
            tvMoney.setText(MoneyFormatter.format(amount / 10000.0d));
        } else {
            tvUnit.setText(R.string.yuan);
            tvMoney.setText(MoneyFormatter.format(amount));
        }
    }

    /**
     * Casts the host directly, so this returns null while detached and throws ClassCastException
     * under any other activity.
     */
    private ProjectDetailActivity getDetailActivity() {
        FragmentActivity activity = getActivity();
        return (ProjectDetailActivity) activity;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the same load path as onResume, and showProject turns the refresh
        // indicator off when the result arrives.
        loadProjectData();
    }
}
