/*
 * Shows the orders of a project or customer in a pull-to-refresh RecyclerView, headed by an amount
 * that starts from the money argument. onCreate reads the arguments, and onActivityCreated wires
 * an OrderListInProjectPresenter and an adapter, shows the initial total and starts loading. The
 * presenter answers through showItems, showTitle, showError and showContent. Tapping an order
 * shares its contract link through ContractShareHelper. The fragment is on the EventBus from
 * onCreate to onDestroy, and any plugin event with data puts the list into its refreshing state.
 */
package com.talnodex.hqcrm.project.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.hqcrm.contract.util.ContractShareHelper;
import com.talnodex.hqcrm.crmcommon.adapter.ListRvAdapter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.project.presenter.OrderListInProjectPresenter;
import com.talnodex.hqcrm.project.ui.adapter.OrderListInProjectAdapter;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.plugin.event.PluginEvent;
import com.talnodex.plugin.jsbridge.param.ParamSelectPoi;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import cn.common.format.MoneyFormatter;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 项目详情-订单  fragment
 */

public class ProjectDetailOrderFragment extends CRMBaseFragment implements OrderListInProjectPresenter.OrderListInProjectView, OnRefreshListener {
    private static final String TAG=ProjectDetailOrderFragment.class.getSimpleName();
    @BindView(R.id.cast_value)
    TextView cast_value;
    @BindView(R.id.rv_castlist)
    RecyclerView rv_castlist;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    NestedScrollView swipe_target;
    @BindView(R.id.empty_view)
    View emptyView;
    private String projectId;
    /**
     * Initial total from the arguments. It is shown in cast_value until showTitle replaces the
     * text.
     */
    private double money;
    private OrderListInProjectPresenter presenter;
    private OrderListInProjectAdapter adapter;
    private String customerData;

    /**
     * Customer data is written only when non-empty, so an empty value reads back as null in
     * onCreate.
     */
    public static ProjectDetailOrderFragment newInstance(String projectid, double money, String customerData) {
        ProjectDetailOrderFragment fragment = new ProjectDetailOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectid", projectid);
        bundle.putDouble("money", money);
        if (!StringUtils2.isEmpty(customerData)) {
            bundle.putString("key_customer_data", customerData);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug(TAG,"==onCreate startForOrg==");
        // There is no default here, so a missing argument leaves projectId null.
        projectId = getArguments().getString("projectid");
        money = getArguments().getDouble("money");
        customerData = getArguments().getString("key_customer_data");
        // Registered here and unregistered in onDestroy, pairing the registration with its
        // removal.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_projectdetailorder,null);
        ButterKnife.bind(this,view);
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        presenter =new OrderListInProjectPresenter();
        presenter.attachView(this);
        // The customer name comes from the host activity, which must be a
        // ProjectDetailFragmentActivity for the cast in getDetailActivity to succeed.
        presenter.setArguments(projectId, getCustomerName(),customerData);
        adapter =new OrderListInProjectAdapter(activity);
        // Rows show the organization name only when the presenter reports customer data.
        adapter.setShowOrgName(presenter.isCustomerData());
        rv_castlist.setAdapter(adapter);
        rv_castlist.setItemAnimator(new DefaultItemAnimator());
        rv_castlist.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false));
        // The argument total is formatted and shown before any load result arrives.
        cast_value.setText(MoneyFormatter.format(money));
        adapter.setOnItemClickListener(new ListRvAdapter.OnItemClickListener <OrderListInProjectAdapter.OrderItem>(){
            @Override
            public void onItemClick(OrderListInProjectAdapter.OrderItem orderItem, int position) {
                // Passes the order's number, remark, approve count and extra to
                // ContractShareHelper, with "customer" or "project" taken from the presenter.
                ContractShareHelper.shareContractLink(getActivity(),orderItem.getOrderNo(),orderItem.getRemark(),orderItem.getApproveCount(),orderItem.getExtra(), presenter.isCustomerData() ? "customer" : "project");
            }
        });

        rv_castlist.setNestedScrollingEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        // First load. Results arrive through showItems, or through showError on failure, and both
        // stop the indicator.
        presenter.loadOrders();
        AppLogger.debug(TAG,"==onActivityCreated end==");
    }

    public void onEvent(PluginEvent pluginEvent) {
        ParamSelectPoi param = pluginEvent.getParam();
        // Unlike the contract list, this has no type filter. Any plugin event whose param data is
        // non-null sets the refreshing state.
        if (param != null && param.getData() != null) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public String getCustomerName() {
       return getDetailActivity().getCustomerName();
    }

    @Override
    public void showContent() {
        // This only hides the empty view. With zero rows it leaves the visibility unchanged.
        if(adapter.getItemCount()>0){
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void showError(String message) {
        // Any load error stops the indicator and shows the empty view, even if rows remain.
        swipeToLoadLayout.setRefreshing(false);
        showEmptyView();
    }

    @Override
    public void showItems(List<OrderListInProjectAdapter.OrderItem> items) {
        // The rows are replaced without touching cast_value, so the total changes only through
        // showTitle.
        swipeToLoadLayout.setRefreshing(false);
        adapter.setItems(items);
        updateEmptyState();
    }

    @Override
    public void showTitle(String title) {
        // Text from the presenter replaces the formatted argument total.
        cast_value.setText(title);
    }

    private void updateEmptyState() {
        emptyView.setVisibility(adapter.isEmpty()?View.VISIBLE:View.GONE);
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads through the presenter, and its callbacks stop the indicator.
        presenter.loadOrders();
    }

    private ProjectDetailFragmentActivity getDetailActivity() {
        return (ProjectDetailFragmentActivity) activity;
    }
}
