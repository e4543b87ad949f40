/*
 * Shows one sale order read-only: a header with total price, discount and sale price, and a list
 * of its products, or a message in place of the list. SaleOrderDetailPresenter loads the order
 * from the intent and the saved state and calls back showHeader, showItems or showMessage. The
 * views are bound by ButterKnife in initViews, after the adapter and presenter exist.
 */
package com.talnodex.hqcrm.saleorder.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.saleorder.adapter.SaleOrderDetailAdapter;
import com.talnodex.hqcrm.saleorder.calc.SaleOrderCalc;
import com.talnodex.hqcrm.saleorder.model.SaleOrderProduct;
import com.talnodex.hqcrm.saleorder.presenter.SaleOrderDetailPresenter;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.report.module.DividerItemDecoration;

import com.talnodex.mgm.R;

import java.util.List;

/**
 * 展示销售订单
 */
@Page("com.talnodex.hqcrm.saleorder.ui.SaleOrderDetailActivity")
public class SaleOrderDetailActivity extends CRMBaseActivity implements SaleOrderDetailPresenter.SaleOrderDetailView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tvOff)
    TextView tvOff;
    @BindView(R.id.tvSalePrice)
    TextView tvSalePrice;
    @BindView(R.id.rlSaleOrder)
    RelativeLayout rlSaleOrder;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tvEmptyMsg)
    TextView tvEmptyMsg;
    @BindView(R.id.llEmptyView)
    LinearLayout llEmptyView;

    private SaleOrderDetailAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private SaleOrderDetailPresenter presenter;

    /**
     * Only the left button closes the screen; the right button is hidden in initViews and its case
     * does nothing.
     */
    @OnClick({R.id.tv_top_left, R.id.tv_top_right})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_left:
                finish();
                break;
            case R.id.tv_top_right:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData creates the layout manager, adapter and presenter that initViews then wires up,
        // so this order is needed.
        initData();
        initViews(savedInstanceState);
    }

    private void initData() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new SaleOrderDetailAdapter(this);
        presenter = new SaleOrderDetailPresenter();
        presenter.attach(this);
    }

    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.saleorder_detail);
        // Binding must follow setContentView, since the annotated fields are looked up in that
        // layout.
        ButterKnife.bind(this);

        tvTitle.setText(R.string.dingdanmingxi);

        tvTopRight.setVisibility(View.GONE);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);

        recyclerview.addItemDecoration(DividerItemDecoration.create(this));

        // Runs last so the callbacks it triggers find the bound views and the adapter in place.
        presenter.loadOrder(getIntent(), savedInstanceState);


    }

    @Override
    public void showHeader(String totalPrice, String off, String salePrice) {
        // Empty amounts show as "¥ 0.00" and an empty discount as "0.00 %".
        tvTotalPrice.setText(SaleOrderCalc.formatYuan(totalPrice));
        tvOff.setText(SaleOrderCalc.formatPercent(off));
        tvSalePrice.setText(SaleOrderCalc.formatYuan(salePrice));
    }

    @Override
    public void showItems(List<SaleOrderProduct> items) {
        // showItems and showMessage each show one of the list and the empty view and hide the
        // other.
        recyclerview.setVisibility(View.VISIBLE);
        llEmptyView.setVisibility(View.GONE);
        adapter.setItems(items);
    }

    @Override
    public void showMessage(String msg) {
        llEmptyView.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.GONE);
        tvEmptyMsg.setText(msg);
    }
}
