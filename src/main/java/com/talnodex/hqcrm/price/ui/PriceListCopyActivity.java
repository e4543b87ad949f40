/*
 * Shows a paged list of price lists, lets the user pick one and returns it to the caller. The
 * use_type extra picks the mode: 20 copies a price list, and 21 picks an associated one,
 * optionally with a preselected code and a customer filter. PriceListPresenter loads the pages and
 * calls back showPriceLists, showLoadMoreError and setHasMore. pageIndex is advanced before each
 * load-more and rolled back on failure, and the confirm button stays disabled until the adapter
 * reports a selection.
 */
package com.talnodex.hqcrm.price.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.home.ui.BottomDividerDecoration;
import com.talnodex.hqcrm.price.adapter.PriceListCopyAdapter;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.presenter.PriceListPresenter;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import java.util.List;

public class PriceListCopyActivity extends CRMBaseActivity implements PriceListPresenter.PriceListView, OnRefreshListener, OnLoadMoreListener {
    private PriceListPresenter presenter;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.swipe_target)
    RecyclerView rvPriceList;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    private PriceListCopyAdapter adapter;
    /**
     * One-based page counter shared by refresh, load-more and the error rollback.
     */
    private int pageIndex = 1;
    private String pageSize = "20";
    private List<PriceList> priceLists;
    private int selectedPosition;
    private int useType;//20:复制价格条目 21：适用范围
    private String defaultCode;
    private boolean associated;
    private String customerCode;

    /**
     * Opens in the given mode with request code 22 and with no preselected code or customer
     * filter.
     */
    public static void startCopy(Activity context, int useType) {
        Intent intent = new Intent(context, PriceListCopyActivity.class);
        intent.putExtra("use_type", useType);
        context.startActivityForResult(intent, 22);
    }

    /**
     * Opens with the caller's request code; code and customerCode are read only when useType is
     * 21.
     */
    public static void startWithCodes(Activity context, int requestCode, int useType, String code, String customerCode) {
        Intent intent = new Intent(context, PriceListCopyActivity.class);
        intent.putExtra("use_type", useType);
        intent.putExtra("defaultCode", code);
        intent.putExtra("customerCode", customerCode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_list_copy);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null)
            presenter.detach();
        super.onDestroy();
    }

    private void initViews() {
        // Any value other than 20 or 21 keeps the layout's title, and confirm then finishes
        // without setting a result.
        useType = getIntent().getIntExtra("use_type", 20);
        if (useType == 20) {
            tvTitleText.setText(R.string.price_list_copy);
        } else if (useType == 21) {
            tvTitleText.setText(R.string.price_list_associated);
            associated = true;
            defaultCode = getIntent().getStringExtra("defaultCode");
            customerCode = getIntent().getStringExtra("customerCode");
        }
        // Stays disabled until onItemSelected fires, so confirm is reachable only after a
        // selection.
        tvTopRight.setEnabled(false);
        adapter = new PriceListCopyAdapter(this, defaultCode, associated);
        adapter.setSelectListener(new PriceListCopyAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                tvTopRight.setEnabled(true);
                selectedPosition = position;
            }
        });
        // A preselected code switches the adapter to single selection.
        if (!TextUtils.isEmpty(defaultCode))
            adapter.setSingleSelect(true);
        rvPriceList.setAdapter(adapter);
        rvPriceList.setLayoutManager(new LinearLayoutManager(this));
        rvPriceList.setItemAnimator(new DefaultItemAnimator());
        rvPriceList.addItemDecoration(new BottomDividerDecoration());
        presenter = new PriceListPresenter();
        presenter.attach(this);
        swipeToLoadLayout.setRefreshing(true);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Outside mode 21 customerCode is still null here, so the first page is requested without
        // a customer filter.
        presenter.loadPrices(String.valueOf(pageIndex), pageSize, customerCode);
    }

    @Override
    public void showPriceLists(List<PriceList> data) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // A first-page result replaces the old rows, and confirm is disabled again because the old
        // selectedPosition may now point at a different row.
        if (pageIndex == 1 && priceLists != null) {
            priceLists.clear();
            tvTopRight.setEnabled(false);
        }
        // The first result list is kept as priceLists itself, and later pages are appended into
        // it.
        if (priceLists == null) {
            priceLists = data;
        } else {
            priceLists.addAll(data);
        }
        adapter.setItems(priceLists);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMoreError(String text) {
        super.showLoadMoreError(text);
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again;
        // a failed refresh stays on page 1.
        if (pageIndex > 1)
            pageIndex--;
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void setHasMore(boolean enable) {
        swipeToLoadLayout.setLoadMoreEnabled(enable);
    }

    @OnClick({R.id.tv_top_right, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_top_right:
                if (useType == 20) {
                    Intent intent = new Intent();
                    intent.putExtra("isCopy", true);
                    // selectedPosition is used as an index into priceLists, the same list the
                    // adapter shows.
                    intent.putExtra("priceListEntity", priceLists.get(selectedPosition));
                    setResult(RESULT_OK, intent);
                } else if (useType == 21) {
                    Intent intent = new Intent();
                    intent.putExtra("priceListEntity", priceLists.get(selectedPosition));
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;

            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The counter moves before the request, and showLoadMoreError moves it back if the request
        // fails.
        pageIndex++;
        presenter.loadPrices(String.valueOf(pageIndex), pageSize, customerCode);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, so showPriceLists clears the old rows.
        pageIndex = 1;
        presenter.loadPrices(String.valueOf(pageIndex), pageSize, customerCode);
    }
}
