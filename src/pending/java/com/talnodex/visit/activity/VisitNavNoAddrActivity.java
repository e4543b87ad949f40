/*
 * Lists customers from a schedule whose visits have no usable location, and opens a customer's
 * detail page when a row is tapped. onCreateContent sets the layout and builds a NoAddrPresenter
 * from the launching intent. initView finds the views and wires up the adapter, and onResume asks
 * the presenter to load whenever one is set. The presenter answers through showData or
 * showErrorMessage, and showData turns the ScheduleResult into CustomerBrief rows through
 * fillItems. Tapping the reload text, shown after an error, makes the same loadData call.
 */
package com.talnodex.visit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.visit.adapter.NoAddrListAdapter;
import com.talnodex.visit.contract.NoAddrContract;
import com.talnodex.visit.entity.CustomerBrief;
import com.talnodex.visit.entity.ScheduleResult;
import com.talnodex.visit.presenter.NoAddrPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 无定位客户
 */
public class VisitNavNoAddrActivity extends BaseActivity implements View.OnClickListener, NoAddrContract.NoAddrView {

    NoAddrListAdapter adapter;
    private NoAddrContract.NoAddrPresenterContract presenter;
    /**
     * Given to NoAddrListAdapter when it is built. fillItems clears and refills this same instance
     * instead of assigning a new list.
     */
    List<CustomerBrief> items = new ArrayList<>();
    ProgressBar loadingBar;
    TextView topLeftText;
    TextView topRightText;
    TextView titleText;
    RecyclerView recyclerView;
    TextView reloadText;

    /**
     * 启动该页面。
     */
    public static void start(Context from, String daystamp) {
        // The extra is set before the null check; with a null context nothing is started.
        Intent intent = new Intent();
        intent.putExtra("daystamp", daystamp);
        if (from != null) {
            intent.setClass(from, VisitNavNoAddrActivity.class);
            from.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads again on every resume, not only the first, so coming back from a customer detail
        // page refreshes the list. The null check covers a presenter that doesn't exist yet.
        if (presenter != null) {
            showLoading();
            presenter.loadData();
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_visit_nav_noaddr);
        presenter = new NoAddrPresenter(this, getIntent());
    }

    @Override
    public void initView() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText(R.string.wudingweikehu);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.visit_nav_no_addr_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        reloadText = (TextView) findViewById(R.id.visit_nav_no_addr_reload);
        reloadText.setOnClickListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.visit_nav_no_addr_loading);

        adapter = new NoAddrListAdapter(this, items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new NoAddrListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, CustomerBrief data) {
                String code = data.getCustomerCode();
                // Rows with a null or empty customer code don't open anything.
                if (code != null && !"".equals(code)) {
                    CustomerDetailActivity.startByCode(VisitNavNoAddrActivity.this, code);
                }
            }
        });
    }

    @Override
    public void setPresenter(NoAddrContract.NoAddrPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.top_left_text) {
            onBackPressed();
            // 重新加载
        } else if (id == R.id.visit_nav_no_addr_reload) {
            showLoading();
            presenter.loadData();
        }
    }

    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.INVISIBLE);
        // The list stays visible while loading, so existing rows remain on screen behind the
        // spinner.
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorMessage(int resId) {
        loadingBar.setVisibility(View.INVISIBLE);
        reloadText.setVisibility(View.VISIBLE);
        reloadText.setText(resId);
        // Hides the list so that only the message and the reload prompt show.
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showData(ScheduleResult visitList) {
        loadingBar.setVisibility(View.INVISIBLE);
        reloadText.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // fillItems returns false only for a null result, which is shown as a load failure; an
        // empty result just gives an empty list.
        if (!fillItems(visitList)) {
            showErrorMessage(R.string.jiazaishibai);
        }
    }

    /**
     * 填充到元素
     */
    private boolean fillItems(ScheduleResult visitList) {
        if (visitList != null) {
            List<List<ScheduleResult.RouteVisitItem>> route = visitList.getRouteSchedule();
            List<ScheduleResult.OrdinaryVisitItem> ordinary = visitList.getOrdinarySchedule();
            List<CustomerBrief> items = new ArrayList<>();
            // Route visits come grouped as a list of lists, so both levels are walked.
            if (route != null) {
                for (int i = 0; i < route.size(); i++) {
                List<ScheduleResult.RouteVisitItem> routeVisits = route.get(i);
                for (int j = 0; j < routeVisits.size(); j++) {
                    try {

                    ScheduleResult.RouteVisitItem item = routeVisits.get(j);
                    // An entry lacks a location when both coordinates are empty strings, or when
                    // both parse to zero. Latitude "0" with longitude "0.0" parses to 0 and 0, so
                    // the entry is added. Latitude "" with longitude "12.3" fails the empty check,
                    // and parseDouble("") then throws, so the entry is skipped. Route entries copy
                    // only the code and address.
                    if ("".equals(item.getLatitude()) && "".equals(item.getLongitude())) {
                        CustomerBrief customerBrief = new CustomerBrief();
                        customerBrief.setCustomerCode(item.getCustCode());
                        customerBrief.setCustomerAddress(item.getAddress());
                        items.add(customerBrief);
                    } else {
                        double latitude = Double.parseDouble(item.getLatitude());
                        double longitude = Double.parseDouble(item.getLongitude());
                        if (latitude == 0 && longitude == 0) {
                            CustomerBrief customerBrief = new CustomerBrief();
                            customerBrief.setCustomerCode(item.getCustCode());
                            customerBrief.setCustomerAddress(item.getAddress());
                            items.add(customerBrief);
                        }

                    }

                    } catch (Exception e) {
                        // A null or non-numeric coordinate also ends up here, and only that entry
                        // is skipped.
                        e.printStackTrace();
                    }
                }
                }
            }
            if (ordinary != null) {
                for (int i = 0; i < ordinary.size(); i++) {
                    try {

                    ScheduleResult.OrdinaryVisitItem item = ordinary.get(i);
                    if ("".equals(item.getLatitude()) && "".equals(item.getLongitude())) {
                        CustomerBrief customerBrief = new CustomerBrief();
                        customerBrief.setCustomerCode(item.getCustCode());
                        customerBrief.setCustomerAddress(item.getAddress());
                        // Unlike route entries, ordinary entries also carry the customer name.
                        customerBrief.setCustomerName(item.getName());
                        items.add(customerBrief);
                    } else {
                        double latitude = Double.parseDouble(item.getLatitude());
                        double longitude = Double.parseDouble(item.getLongitude());
                        if (latitude == 0 && longitude == 0) {
                            CustomerBrief customerBrief = new CustomerBrief();
                            customerBrief.setCustomerCode(item.getCustCode());
                            customerBrief.setCustomerAddress(item.getAddress());
                            customerBrief.setCustomerName(item.getName());
                            items.add(customerBrief);
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The old rows are replaced only after both sources have been fully collected into the
            // local list.
            this.items.clear();
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

}
