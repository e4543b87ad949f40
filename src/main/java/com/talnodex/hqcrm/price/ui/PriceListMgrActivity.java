/*
 * Shows a paged, pull-to-refresh list of price lists with a search header and, for one admin
 * configuration, a top-right action menu. onCreate binds the views, then initView creates the
 * presenter, attaches this activity as its view and requests page 1. The presenter answers through
 * showPriceLists, setHasMore, showLoadMoreError and showMenuItems. pageIndex is the state shared
 * by these paths: refresh and edit results reset it to 1, load-more increments it, and a load
 * error rolls it back. Results chain, so a successful request 22 forwards its intent under request
 * 21, and a successful 21 reloads page 1.
 */
package com.talnodex.hqcrm.price.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.deprecated._customernew.adapter.ContactMenuAdapter;
import com.talnodex.deprecated._customernew.entity.ActionMenuItem;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.price.adapter.PriceListAdapter;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.presenter.PriceListPresenter2;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.template.Config;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;
import com.talnodex.widget.recyclerView.HeaderRecyclerAdapter;

import com.talnodex.mgm.R;

import java.util.List;

@Page("com.talnodex.hqcrm.price.ui.PriceListManagerActivity")
public class PriceListMgrActivity extends CRMBaseActivity implements PriceListPresenter2.PriceListView , OnRefreshListener ,OnLoadMoreListener {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.swipe_target)
    RecyclerView rvPriceList;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    private PriceListAdapter adapter;
    private PriceListPresenter2 presenter;
    /**
     * One-based page number, sent as a string. showPriceLists treats the value 1 as the signal to
     * replace rows rather than append them.
     */
    private int pageIndex = 1;
    private String pageSize = "20";
    /**
     * Stays null in the admin case, so that query carries a null status and the search screen
     * receives null too.
     */
    private String status;
    /**
     * Rows gathered across pages. The first list received is adopted as is, so later clear and
     * addAll calls change that same list object.
     */
    private List<PriceList> priceItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_list_manager);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Guards against onDestroy running before initView has created the presenter.
        if(presenter != null){
            presenter.detach();
        }
        super.onDestroy();
    }

    private void initView() {
        // Only in this configuration is the menu icon shown, so showMenuItems is reachable only
        // from here.
        if(Config.isSysAdminZero()){
            ivTopRight.setVisibility(View.VISIBLE);
        }else{
            // otherwise the list is queried with status "1"
            status="1";
        }
        presenter = new PriceListPresenter2();
        presenter.attach((PriceListPresenter2.PriceListView) this);
        // Turns on the spinner before the first request, because showPriceLists or
        // showLoadMoreError is what turns it off.
        swipeToLoadLayout.setRefreshing(true);
        adapter = new PriceListAdapter(this);
        View header = LayoutInflater.from(this).inflate(R.layout.layout_price_list_search_top,null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Passes the same status filter on, so search results match this list's scope.
                PriceListSearchActivity.start(PriceListMgrActivity.this,status);
            }
        });
        // The wrapper puts the search header above the price rows, while adapter still holds only
        // the data rows.
        HeaderRecyclerAdapter headerRecyclerAdapter = new HeaderRecyclerAdapter(adapter);
        headerRecyclerAdapter.addHeaderView(header);

        rvPriceList.setAdapter(headerRecyclerAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvPriceList.setLayoutManager(layoutManager);
        rvPriceList.setItemAnimator(new DefaultItemAnimator());
        rvPriceList.addItemDecoration(new PriceListItemDecoration(new int[]{0},this));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Must come after the listeners and adapter are set, because the callback writes into
        // adapter and swipeToLoadLayout.
        presenter.loadPrices(String.valueOf(pageIndex),pageSize,status);
    }

    @OnClick({R.id.tv_back, R.id.iv_top_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_top_right:
                // The presenter answers asynchronously through showMenuItems, which builds the
                // popup anchored to ivTopRight.
                presenter.loadMenuItems(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void showMenuItems(List<ActionMenuItem> items) {
        View pContent = getLayoutInflater().inflate(
                R.layout.contact_menu, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Converts 140 dp to pixels for the current display; for example, a density of 2 gives a
        // width of 280 px.
        int mPopupWindowWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 140, dm);
        PopupWindow mPopupWindow = new PopupWindow(pContent,
                mPopupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // The popup gets a background drawable so that, with outside touch enabled, tapping
        // outside it dismisses it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
        ListView menuListview = (ListView) pContent.findViewById(R.id.list);
        menuListview.setAdapter(new ContactMenuAdapter(this, mPopupWindow,
                items));
        // Shifts the menu left by 70% of its width, for example -196 px for a 280 px width, and 5
        // px up.
        VdsAgent.showAsDropDown(mPopupWindow,ivTopRight, (int) (-mPopupWindowWidth * 0.7F), -5);
    }

    @Override
    public void showPriceLists(List<PriceList> items) {
        // Stops both indicators, because this response may answer either a refresh or a load-more.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // On page 1 the old rows are cleared first, so a refresh replaces the list instead of
        // duplicating it.
        if (pageIndex == 1) {
            if(priceItems!=null){
                priceItems.clear();
            }
        }
        if(priceItems==null){
            priceItems = items;
        }else {
            priceItems.addAll(items);
        }
        adapter.setData(priceItems);
        adapter.notifyDataSetChanged();
        // Uses the merged total, so the empty view shows only when no page returned any rows.
        emptyView.setVisibility(priceItems.size()==0?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 22 && resultCode == Activity.RESULT_OK) {
            // Reuses the returned intent and its extras, redirecting it to the new/edit screen
            // under request code 21.
            data.setClass(this, PriceListNewOrEditActivity.class);
            startActivityForResult(data, 21);

        }
        if(requestCode ==21 && resultCode == Activity.RESULT_OK){
            // After a successful edit, reloads from the first page so that showPriceLists clears
            // the stale rows.
            pageIndex = 1;
            swipeToLoadLayout.setRefreshing(true);
            presenter.loadPrices(String.valueOf(pageIndex),pageSize,status);
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        presenter.loadPrices(String.valueOf(pageIndex),pageSize,status);
    }

    @Override
    public void onLoadMore() {
        // Increments before requesting; showLoadMoreError undoes this if the request fails.
        pageIndex++;
        presenter.loadPrices(String.valueOf(pageIndex),pageSize,status);
    }

    @Override
    public void showLoadMoreError(String error) {
        super.showLoadMoreError(error);
        // Rolls back the increment so a retry asks for the same page. Page 1 is never decremented,
        // so the index stays at 1 or above.
        if (pageIndex > 1) {
            pageIndex--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void setHasMore(boolean enabled) {
        // The presenter decides whether more pages exist; a false value stops further onLoadMore
        // calls from the layout.
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }
}
