/*
 * Shows a paged, pull-to-refresh product list with a horizontal row of active filter chips, a
 * sliding sifting panel, and entries to search, add and detail screens. A ProductDataManager built
 * on uiHandler does the loading, and results come back as handler messages that replace or extend
 * the shared products list behind the adapter. selectedIds holds the ids of the selected filter
 * items and is passed to each loadProducts and loadMoreProducts call, so every filter change
 * rebuilds it before reloading. Pull refresh is switched off while a refresh runs and switched
 * back on by message 123, 124 or 125. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.talnodex.product.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.template.Config;
import com.talnodex.deprecated._customernew.adapter.ProductFilterAdapter;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.product.adapter.ProductServiceListAdapter;
import com.talnodex.product.entity.ProductEvent;
import com.talnodex.product.entity.Product2;
import com.talnodex.product.picker.ProductDataManager;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.sifting.entity.SiftingItem;
import com.talnodex.sifting.fragment.SiftingFragment;
import com.talnodex.sifting.fragment.SiftingListener;
import com.talnodex.sifting.model.SiftingCondition;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.work.permission.WorkPermissions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for clicks, chip removal, sifting confirmation, load-more and
 * pull refresh, so all those callbacks land in the methods below.
 */
public class ProductActivity extends UserTrackActivity implements
        View.OnClickListener, ProductFilterAdapter.OnFilterChangeListener, SiftingListener,
        LoadMoreListView.OnLoadMoreListener, PtrFrameLayout.OnRefreshListener {

    private TextView backButton;

    private PtrClassicDefaultFrameLayout refreshLayout;
    private LinearLayout filterContainer;
    private TextView filterText;
    private RelativeLayout filterLayout;
    private RecyclerView horizontalList;
    private ProductFilterAdapter filterAdapter;

    private ClassicLoadMoreListView listView;
    /**
     * This is the list handed to productAdapter once in initViews; it is cleared and refilled in
     * place, never reassigned, so the adapter keeps reading the same list.
     */
    private List<Product2> products = new ArrayList<Product2>();
    private ProductServiceListAdapter productAdapter;
    private ProductDataManager dataManager;
    private View siftMask;
    private LinearLayout searchContainer;
    /**
     * Created together with siftingFragment in showSifting and cleared with it in hideSifting.
     */
    private SiftingCondition siftingCondition;

    private RelativeLayout addButton;

    private ServerUpdatingView noServiceView;

    /**
     * Null whenever the sifting panel is closed; showSifting builds it lazily and hideSifting
     * drops it, so each opening starts from the chip items current at that time.
     */
    private SiftingFragment siftingFragment;

    /**
     * It starts empty, so the first loads run with no ids; message 77 rebuilds it from the chips.
     */
    private ArrayList<String> selectedIds = new ArrayList<String>();

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Code 1 replaces the whole list.
                List<Product2> list = (List<Product2>) msg.obj;
                replaceProducts(list);
                break;

            case 2:
                // Code 2 appends a further page to the list.
                List<Product2> list1 = (List<Product2>) msg.obj;
                appendProducts(list1);
                break;

            case 124:
            case 125:
                // Codes 124 and 125 end the refresh without loading anything; if the product
                // module is marked as updating, the list area is swapped for the no-service view.
                refreshLayout.setPullRefreshEnable(true);
                refreshLayout.refreshComplete();

                if (WorkPermissions.isModuleUpdating("M_PRODUCT")) {
                    noServiceView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                break;

            // 筛选条件变化，按选中的筛选项重新加载
            case 77:
                // Cleared first so deselected or removed chips drop out; a null or empty chip list
                // leaves selectedIds empty.
                selectedIds.clear();
                if (filterAdapter.getSiftingItems() != null
                        && filterAdapter.getItemCount() > 0) {
                    for (SiftingItem item : filterAdapter.getSiftingItems()) {
                        if (item.isSelected()) {
                            selectedIds.add(item.getId());
                        }
                    }
                }
                // Paging is reset so the load starts again from the first page instead of
                // continuing the old position.
                dataManager.resetPage();
                dataManager.loadProducts(selectedIds);
                break;

            case 123:
                // Code 123 ends the refresh, re-enables pulling, then loads the first page again
                // with the current filter ids.
                refreshLayout.setPullRefreshEnable(true);
                refreshLayout.refreshComplete();

                dataManager.resetPage();
                dataManager.loadProducts(selectedIds);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which initViews calls; the platform rejects window
        // features once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // dataManager must exist before loadInitialData uses it, and the views must exist before
        // the permission check and the delayed autoRefresh touch them.
        initDataManager();
        initViews();
        loadInitialData();
        hideAddButtonIfNoPermission();
        // The automatic refresh is posted on uiHandler to run 200 ms after creation.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 200);

        // While registered, every posted ProductEvent reloads the list through onEventMainThread.
        EventBus.getDefault().register(this);
    }

    private void initDataManager() {
        dataManager = new ProductDataManager(uiHandler);
    }

    private void initViews() {
        setContentView(R.layout.activity_product);

        backButton = (TextView) this.findViewById(R.id.back);
        addButton = (RelativeLayout) this.findViewById(R.id.add_product);
        filterContainer = (LinearLayout) this
                .findViewById(R.id.filter_container);
        filterText = (TextView) findViewById(R.id.tv_filter);
        searchContainer = (LinearLayout) findViewById(R.id.search_container);

        filterLayout = (RelativeLayout) findViewById(R.id.rl_filter_layout);
        horizontalList = (RecyclerView) findViewById(R.id.recyclerview_horizontal);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalList.setLayoutManager(manager);

        filterAdapter = new ProductFilterAdapter(
                SOSApplication.getAppContext());
        filterAdapter.setOnFilterChangeListener(this);
        horizontalList.setAdapter(filterAdapter);

        refreshLayout = (PtrClassicDefaultFrameLayout) this
                .findViewById(R.id.content_container);
        refreshLayout.setOnRefreshListener(this);

        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        // The empty container is shown in place of the list when the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.empty_container));
        listView.setOnMoreRefreshListener(this);
        productAdapter = new ProductServiceListAdapter(products);
        listView.setAdapter(productAdapter);
        siftMask = findViewById(R.id.sift_zhezhao);

        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        filterContainer.setOnClickListener(this);
        searchContainer.setOnClickListener(this);
        siftMask.setOnClickListener(this);

        // Each product row carries its id as the R.id.data tag; a row with a missing or empty id
        // opens nothing.
        productAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String productId = (String) v.getTag(R.id.data);
                if (!TextUtils.isEmpty(productId)) {
                    openProductDetail(productId);
                }
            }
        });

        noServiceView = (ServerUpdatingView) findViewById(R.id.no_service_view);
        noServiceView.setRefreshEnable(false);

        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        TextView txtTopRight = (TextView) findViewById(R.id.top_right_text);
        txtTopRight.setOnClickListener(this);
        RelativeLayout typeRl = (RelativeLayout) findViewById(R.id.type_rl);
        typeRl.setOnClickListener(this);
        // The top-right entry needs both the product module authority and system admin; lacking
        // either one hides it.
        if (!WorkPermissions.hasModuleAuthority("M_PRODUCT") || !Config.isSysAdmin()) {// 没有产品管理权限
            txtTopRight.setVisibility(View.GONE);
        }
    }

    private void loadInitialData() {
        dataManager.resetPage();
        dataManager.loadProducts(selectedIds);
    }

    private void hideAddButtonIfNoPermission() {
        // Without the F_PRODUCT function authority the add button is hidden, so its click branch
        // is not reached.
        if (!WorkPermissions.hasFunctionAuthority("F_PRODUCT")) {
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Dispatches on the view id; the add, filter and both search entries first check whether
        // the product module is updating and, if so, only show the tip.
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.back) {
            finish();

        } else if (i == R.id.add_product) {
            if (WorkPermissions.isModuleUpdating("M_PRODUCT")) {
                WorkPermissions.showUpdatingTip(ProductActivity.this);
            } else {
                // Request code 10 lets onActivityResult refresh the list when the add screen
                // returns.
                startActivityForResult(new Intent(this,
                        ProductAddActivity.class), 10);
            }

        } else if (i == R.id.filter_container) {// 筛选
            if (WorkPermissions.isModuleUpdating("M_PRODUCT")) {
                WorkPermissions.showUpdatingTip(ProductActivity.this);
            } else {
                // The mask's visibility serves as the open state of the sifting panel, so the same
                // control both opens and closes it.
                if (siftMask != null && siftMask.getVisibility() == View.VISIBLE) {
                    hideSifting();
                } else {
                    showSifting();
                }
            }

        } else if (i == R.id.search_container) {// 搜索item
            if (WorkPermissions.isModuleUpdating("M_PRODUCT")) {
                WorkPermissions.showUpdatingTip(ProductActivity.this);
            } else {
                openSearch();
            }

        } else if (i == R.id.sift_zhezhao) {// 半透明区域
            hideSifting();

        } else if (i == R.id.search_layout) {
            if (WorkPermissions.isModuleUpdating("M_PRODUCT")) {
                WorkPermissions.showUpdatingTip(ProductActivity.this);
            } else {
                openSearch();
            }

        } else if (i == R.id.top_right_text) {
            Intent topRightText = new Intent();
            topRightText.setClass(ProductActivity.this, ProductServeActivity.class);
            startActivity(topRightText);

        } else if (i == R.id.type_rl) {
            PluginLauncher.launch(ProductActivity.this, Config.getProductPageUrl());
        }
    }

    private void openSearch() {
        startActivity(new Intent(this, ProductSearchActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 10 (add) and 23 (detail) refresh only when the returning screen sent back an
        // Intent; a return with null data changes nothing.
        switch (requestCode) {
            case 10:
            case 23:
                if (data != null) {
                    // Null is passed because onRefresh never reads its frame argument.
                    onRefresh((PtrFrameLayout) null);
                }
                break;

            case 121:
                // Code 121 belongs to the sifting panel, so the result is forwarded to it only
                // while it is still open.
                if (siftingFragment != null) {
                    siftingFragment.onActivityResult(requestCode, resultCode,
                            data);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMoreBegin() {

    }

    @Override
    public void onLoadMoreEnd() {

    }

    @Override
    public void onLoadMore() {
        // Continues paging with the same filter ids that the first page used.
        dataManager.loadMoreProducts(selectedIds);
    }

    private void replaceProducts(List<Product2> list) {
        products.clear();
        products.addAll(list);
        productAdapter.notifyDataSetChanged();
        if (listView != null) {
            // A page shorter than 20 rows is taken as the end: a page of 20 keeps load-more on,
            // while a page of 7 turns it off.
            if (list.size() < 20) {
                listView.setHasMore(false);
            } else {
                listView.setHasMore(true);
            }
        }
    }

    private void appendProducts(List<Product2> list) {
        products.addAll(list);
        productAdapter.notifyDataSetChanged();
        if (listView != null) {
            // Only the size of the newly fetched page decides hasMore, not the total, so 40 rows
            // followed by an appended page of 3 turns load-more off.
            if (list.size() < 20) {
                listView.setHasMore(false);
            } else {
                listView.setHasMore(true);
            }
        }
    }

    private void showSifting() {
        setFilterHighlight(true);
        FragmentManager manager = getSupportFragmentManager();
        // The panel is built from a new list holding the current chip items, so it reflects any
        // chips removed since it was last shown.
        if (siftingFragment == null) {
            siftingCondition = new SiftingCondition();
            List<SiftingItem> list = new ArrayList<SiftingItem>();
            list.addAll(filterAdapter.getSiftingItems());
            siftingCondition.setItems(list);
            siftingFragment = SiftingFragment.newInstance(siftingCondition, this);
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.short_menu_pop_in,
                R.anim.short_menu_pop_out);
        transaction.add(R.id.popFragment, siftingFragment);
        // commitAllowingStateLoss avoids the exception a plain commit throws once the activity
        // state has been saved, at the cost of this change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
        if (siftMask != null)
            siftMask.setVisibility(View.VISIBLE);
    }

    private void hideSifting() {
        setFilterHighlight(false);
        if (siftingFragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(siftingFragment);
            transaction.commitAllowingStateLoss();
            // Nulling both makes the next showSifting rebuild the panel from scratch.
            siftingFragment = null;
            siftingCondition = null;
        }
        if (siftMask != null)
            siftMask.setVisibility(View.GONE);
    }

    private void openProductDetail(String productId) {
        AppLogger.log("ProductActivity", "productId:" + productId);
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("id", productId);
        startActivityForResult(intent, 23);
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Pull refresh stays off until a 123, 124 or 125 message turns it back on; paging is reset
        // before the data manager reloads.
        refreshLayout.setPullRefreshEnable(false);
        dataManager.resetPage();
        dataManager.reload();
    }

    private void updateFilterVisibility() {
        // The chip row is shown only while it holds at least one item.
        if (filterAdapter.getItemCount() > 0) {
            filterLayout.setVisibility(View.VISIBLE);
            filterAdapter.notifyDataSetChanged();
        } else {
            filterLayout.setVisibility(View.GONE);
        }
    }

    private void setFilterHighlight(boolean highlight) {
        if (filterText != null) {
            Drawable icon;
            if (highlight) {
                icon = getResources().getDrawable(
                        R.drawable.icon_product_filter_c);
                filterText.setTextColor(getResources().getColor(
                        R.color.main_red));
            } else {
                icon = getResources().getDrawable(
                        R.drawable.icon_product_filter);
                filterText.setTextColor(getResources().getColor(
                        R.color.tab_bar_text_normal));
            }
            if (icon != null) {
                // setCompoundDrawables draws using the drawable's bounds, so they must be set
                // first; here they come from the drawable's minimum size.
                icon.setBounds(0, 0, icon.getMinimumWidth(),
                        icon.getMinimumHeight());
                filterText.setCompoundDrawables(icon, null, null, null);
            }
        }
    }

    @Override
    public void onSiftingConfirmed(List<SiftingItem> itemList) {
        // The confirmed items become the chip row, the panel closes, and message 77 then rebuilds
        // selectedIds and reloads.
        filterAdapter.setSiftingItems(itemList);
        updateFilterVisibility();
        hideSifting();
        uiHandler.sendEmptyMessage(77);
    }

    @Override
    public void onFilterRemoved(int position) {
        // Removing a chip debounces the reload: any pending 77 is dropped and a new one is queued
        // 500 ms out, so removing three chips within half a second causes a single reload.
        filterAdapter.removeItem(position);
        updateFilterVisibility();
        if (uiHandler.hasMessages(77))
            uiHandler.removeMessages(77);
        uiHandler.sendEmptyMessageDelayed(77, 500);
    }

    public void onEventMainThread(ProductEvent event) {
        // EventBus delivers this on the main thread, and any ProductEvent triggers the same reload
        // as a pull refresh.
        onRefresh((PtrFrameLayout) null);
    }
}
