/*
 * Shows a contract list for a project or customer in a pull-to-refresh RecyclerView, with a
 * formatted total amount above it. newInstance packs the arguments, and onCreate reads them back.
 * onActivityCreated wires a ContractListPresenter2 and an adapter, then starts the first load. The
 * presenter answers through showContracts, showError and showContent, which also stop the refresh
 * indicator and set the empty view. The fragment is on the EventBus from onCreate to onDestroy, so
 * a contract plugin event can put the list back into its refreshing state, and tapping a row opens
 * that contract's approve page through PluginLauncher.
 */
package com.talnodex.hqcrm.project.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.project.presenter.ContractListPresenter2;
import com.talnodex.hqcrm.project.ui.adapter.ContractListAdapter;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.event.PluginEvent;
import com.talnodex.plugin.jsbridge.param.ParamSelectPoi;
import com.talnodex.template.Config;
import com.talnodex.util.UrlParamUtils;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import cn.common.format.MoneyFormatter;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 项目详情-合同  fragment
 */
public class ProjectDetailContractFragment extends CRMBaseFragment implements ContractListPresenter2.ContractListView, OnRefreshListener {
    private static final String TAG = ProjectDetailContractFragment.class.getSimpleName();
    @BindView(R.id.rv_contractlist)
    RecyclerView rv_contractlist;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.cast_value)
    TextView cast_value;
    /**
     * Project key read in onCreate, or an empty string when the argument is missing. It goes to
     * the presenter and into every item-click URL.
     */
    private String projectId;
    private ContractListAdapter adapter;
    private ContractListPresenter2 presenter;
    /**
     * Raw customer-data argument. It is null when newInstance got an empty value, because the key
     * is then never written.
     */
    private String customerData;

    /**
     * The money value is stored under "money". Customer data is written only when non-empty, so an
     * empty or null value reads back as null in onCreate.
     */
    public static ProjectDetailContractFragment newInstance(String projectId, double money,String customerData) {
        ProjectDetailContractFragment fragment = new ProjectDetailContractFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectid", projectId);
        bundle.putDouble("money", money);
        if(!StringUtils2.isEmpty(customerData)){
            bundle.putString("key_customer_data", customerData);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug(TAG, "==onCreate startForOrg==");
        projectId = getArguments().getString("projectid", "");
        customerData = getArguments().getString("key_customer_data");
        // Registered here and unregistered in onDestroy, which pairs every registration with one
        // removal.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_projectdetailcontract, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new ContractListPresenter2();
        presenter.attachView(this);
        // The customer name comes from the host activity. The fragment must therefore be hosted by
        // ProjectDetailFragmentActivity, or the cast in getDetailActivity throws
        // ClassCastException.
        presenter.setParams(projectId, getCustomerName(), customerData);
        adapter = new ContractListAdapter(activity);
        // Rows show the organization name only when the presenter treats the list as
        // customer-sourced.
        adapter.setShowOrgName(presenter.isCustomerSource());
        rv_contractlist.setAdapter(adapter);
        rv_contractlist.setItemAnimator(new DefaultItemAnimator());
        rv_contractlist.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                ContractListAdapter.ContractItem data = (ContractListAdapter.ContractItem) adapter.getItem(pos);
                String remark = data.getRemark();
                ProjectDetailFragmentActivity activity = getDetailActivity();
                // The approve-view URL carries the contract number, the project id, "1" or "0" for
                // the host's project-active flag, the host's project name, customer name and code,
                // and the remark, with a null or empty remark sent as an empty string.
                String templateUrl = Config.getCrmTemplateViewApproveUrl("crm-contract", data.getContractNo(),projectId,activity.isProjectActive()?"1":"0", activity.getProjectName(),activity.getCustomerName(),activity.getCustomerCode(), StringUtils2.isEmpty(remark) ? "" : remark);
                // The appended source tag is "customer" when the presenter treats the list as
                // customer-sourced, otherwise "project".
                PluginLauncher.launch(activity, UrlParamUtils.appendParam(templateUrl, presenter.isCustomerSource()?"customer":"project"));
            }
        });

        rv_contractlist.setNestedScrollingEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        // First load. Results come back through showContracts, or showError on failure, and both
        // end the refresh indicator.
        presenter.loadContracts();

        AppLogger.debug(TAG, "==onActivityCreated end==");
    }

    public void onEvent(PluginEvent pluginEvent) {
        ParamSelectPoi param = pluginEvent.getParam();
        // Only events whose data has the fixed type "crm-contract" set the refreshing state. A
        // null param, null data or any other type is ignored.
        if (param != null && param.getData() != null && "crm-contract".equals(param.getData().getFixedType())) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private ProjectDetailFragmentActivity getDetailActivity() {
        return (ProjectDetailFragmentActivity) activity;
    }

    public String getCustomerName() {
        return getDetailActivity().getCustomerName();
    }

    @Override
    public void showError(String message) {
        // A failure stops the indicator and shows the empty view, even when earlier rows are still
        // in the adapter.
        swipeToLoadLayout.setRefreshing(false);
        showEmptyView();
    }

    @Override
    public void showContent() {
        // This only hides the empty view. With zero rows it leaves the current visibility as it
        // is.
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContracts(List<ContractListAdapter.ContractItem> orders, double totalAmount) {
        swipeToLoadLayout.setRefreshing(false);
        // The rows are replaced first, so updateEmptyState sees the new count. For example, an
        // empty list leaves the empty view visible while the total still shows the formatted
        // amount.
        adapter.setItems(orders);
        cast_value.setText(MoneyFormatter.format(totalAmount));
        updateEmptyState();
    }

    private void updateEmptyState() {
        emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads through the presenter, and the same callbacks as the first load
        // stop the indicator.
        presenter.loadContracts();
    }
}
