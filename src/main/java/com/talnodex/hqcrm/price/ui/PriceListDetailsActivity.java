/*
 * Shows one price list: a header with its scope, customer types, customer areas and enabled state
 * sits above a paged product list, and allowed users can open the list for editing. initViews
 * takes the PriceList extra, attaches the presenter and starts two loads. showDetail fills the
 * header, and showProducts appends each product page to the price list's own product list. An edit
 * result either closes the screen after a delete or replaces the price list and reloads its
 * products; hasChanged then makes leaving report RESULT_OK.
 */
package com.talnodex.hqcrm.price.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.template.Config;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.price.adapter.PriceDetailAdapter;
import com.talnodex.hqcrm.price.model.CustomerArea;
import com.talnodex.hqcrm.price.model.CustomerType;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.model.PriceProduct;
import com.talnodex.hqcrm.price.model.ScopeItem;
import com.talnodex.hqcrm.price.presenter.PriceListDetailsPresenter;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.widget.recyclerView.HeaderRecyclerAdapter;

import com.talnodex.mgm.R;

import java.util.List;

public class PriceListDetailsActivity extends CRMBaseActivity implements PriceListDetailsPresenter.PriceListDetailsView, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.swipe_target)
    RecyclerView rvProductList;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    PriceListDetailsPresenter presenter;

    PriceDetailAdapter adapter;
    private PriceList priceList;
    /**
     * hasChanged is set after a successful edit and decides whether leaving returns RESULT_OK;
     * editDisabled comes from the start extra.
     */
    private boolean hasChanged, editDisabled;
    private TextView scopeView, customerTypeView, customerAreaView, enableView;
    private int pageIndex = 1;
    /**
     * True only while a load-more request is pending, so an error rolls the page back only for
     * that kind of request.
     */
    private boolean loadingMore;
    private String pageSize = "20";

    /**
     * Opens with request code 21; isEditDisable hides the edit button even for users who would
     * otherwise see it.
     */
    public static void start(Activity context, PriceList priceList, boolean isEditDisable) {
        Intent intent = new Intent(context, PriceListDetailsActivity.class);
        intent.putExtra("priceListEntity", priceList);
        intent.putExtra("isEditDisable", isEditDisable);
        context.startActivityForResult(intent, 21);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_list_details);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    private void initViews() {
        editDisabled = getIntent().getBooleanExtra("isEditDisable", false);
        // The edit button is shown only when Config.isSysAdminZero() is true and editing was not
        // disabled; otherwise it keeps its layout visibility.
        if (Config.isSysAdminZero()) {
            if (!editDisabled)
                tvTopRight.setVisibility(View.VISIBLE);
        }
        priceList = (PriceList) getIntent().getSerializableExtra("priceListEntity");
        presenter = new PriceListDetailsPresenter();
        presenter.attach(this);
        swipeToLoadLayout.setRefreshing(true);
        tvTitleText.setText(priceList.getName());
        adapter = new PriceDetailAdapter(this);
        // The header holds the four value fields and is added as a header row through
        // HeaderRecyclerAdapter, so it scrolls with the products.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_price_list_details_top, null);
        scopeView = (TextView) view.findViewById(R.id.tvScopeValue);
        customerTypeView = (TextView) view.findViewById(R.id.tvCustomerTypeValue);
        customerAreaView = (TextView) view.findViewById(R.id.tvCustomerAreaValue);
        enableView = (TextView) view.findViewById(R.id.tvEnableValue);
        enableView.setText(priceList.isEnable() ? "启用" : "禁用");
        HeaderRecyclerAdapter headerRecyclerAdapter = new HeaderRecyclerAdapter(adapter);
        headerRecyclerAdapter.addHeaderView(view);
        rvProductList.setAdapter(headerRecyclerAdapter);
        rvProductList.setLayoutManager(new LinearLayoutManager(this));
        rvProductList.setItemAnimator(new DefaultItemAnimator());
        rvProductList.addItemDecoration(new PriceListItemDecoration(new int[]{0}, this));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Detail and the first product page are requested together; the scope, type and area
        // values stay empty until showDetail arrives.
        presenter.loadDetail(priceList.getId());
        presenter.loadProducts(priceList.getId(), String.valueOf(pageIndex), pageSize);
    }

    /**
     * Joins names with commas and drops the trailing one, e.g. [a, b] builds "a,b," and returns
     * "a,b"; a null or empty list gives an empty string.
     */
    private String joinScopeNames(List<ScopeItem> scopeItems) {
        String result = "";
        if (scopeItems == null || scopeItems.size() == 0) {
            result = "";
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            for (ScopeItem scopeItem : scopeItems) {
                stringBuffer.append(scopeItem.getName());
                stringBuffer.append(",");
            }
            result = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
        }
        return result;
    }

    @Override
    public void showProducts(List<PriceProduct> resultList) {
        loadingMore = false;
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // Page 1, whether from start, refresh or an edit, replaces the products instead of
        // appending to them.
        if (pageIndex == 1) {
            if (priceList.getProducts() != null)
                priceList.getProducts().clear();
        }
        // Products are kept on priceList itself, so the entity sent to the edit screen carries
        // every page loaded so far.
        if (priceList.getProducts() == null) {
            priceList.setProducts(resultList);
        } else {
            priceList.getProducts().addAll(resultList);
        }
        adapter.setProducts(priceList.getProducts());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setHasMore(boolean enable) {
        swipeToLoadLayout.setLoadMoreEnabled(enable);
    }

    @Override
    public void showDetail(PriceList priceListEntity) {
        // Only scope, customer types and areas are copied from the loaded entity, so the name,
        // enabled state and products already held are kept.
        this.priceList.setScopeList(priceListEntity.getScopeList());
        this.priceList.setCustomerTypeList(priceListEntity.getCustomerTypeList());
        this.priceList.setCustomerAreaList(priceListEntity.getCustomerAreaList());
        scopeView.setText(joinScopeNames(priceList.getScopeList()));
        customerTypeView.setText(joinCustomerTypeNames());
        customerAreaView.setText(joinAreaNames());
    }

    private String joinAreaNames() {
        List<CustomerArea> customerAreas = priceList.getCustomerAreaList();
        String result = "";
        // A null or empty area list shows the 全部 label; otherwise names are comma-joined as in
        // joinScopeNames.
        if (customerAreas == null || customerAreas.size() == 0) {
            result = "全部";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < customerAreas.size(); i++) {
                stringBuilder.append(customerAreas.get(i).getName()).append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            result = stringBuilder.toString();
        }
        return result;
    }

    private String joinCustomerTypeNames() {
        List<CustomerType> customerTypes = priceList.getCustomerTypeList();
        String result = "";
        // A null list is what CustomTypeSelectActivity writes when its all entry is chosen, so it
        // shows the 全部 label, and an empty list shows the same label.
        if (customerTypes == null || customerTypes.size() == 0) {

            result = "全部";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < customerTypes.size(); i++) {
                stringBuilder.append(customerTypes.get(i).getName()).append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            result = stringBuilder.toString();
        }
        return result;
    }

    @Override
    public void showLoadMoreError(String text) {
        super.showLoadMoreError(text);
        // Only a failed load-more steps the page back so the retry asks for the same page; a
        // failed refresh keeps page 1.
        if (loadingMore && pageIndex > 1) {
            pageIndex--;
        }
        loadingMore = false;
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @OnClick({R.id.tv_back, R.id.tv_top_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // RESULT_OK is returned only after a successful edit, telling the caller the price
                // list changed.
                if (hasChanged) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_top_right:
                Intent intent = new Intent(this, PriceListNewOrEditActivity.class);
                intent.putExtra("priceListEntity", priceList);
                // Request code 19 is matched in onActivityResult; the current priceList, with its
                // loaded products, is passed to the editor.
                startActivityForResult(intent, 19);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same result rule as the back button.
        if (hasChanged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for a RESULT_OK from the editor; an operate_type of delete closes this
        // screen with RESULT_OK as well.
        if (19 == requestCode && resultCode == Activity.RESULT_OK) {
            String caoZuo = data.getStringExtra("operate_type");
            if ("delete".equals(caoZuo)) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // Any other result replaces the whole price list with the edited one, refreshes
                // every header field and the title, and reloads products from page 1.
                priceList = (PriceList) data.getSerializableExtra("priceListEntity");
                scopeView.setText(joinScopeNames(priceList.getScopeList()));
                customerTypeView.setText(joinCustomerTypeNames());
                customerAreaView.setText(joinAreaNames());
                enableView.setText(priceList.isEnable() ? "启用" : "禁用");
                tvTitleText.setText(priceList.getName());
                pageIndex = 1;
                swipeToLoadLayout.setRefreshing(true);
                presenter.loadProducts(priceList.getId(), String.valueOf(pageIndex), pageSize);
                hasChanged = true;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh reloads only the products; the header keeps the detail from the last load or
        // edit.
        pageIndex = 1;
        presenter.loadProducts(priceList.getId(), String.valueOf(pageIndex), pageSize);
    }

    @Override
    public void onLoadMore() {
        // The page moves forward before the request, and loadingMore lets showLoadMoreError undo
        // that on failure.
        pageIndex++;
        loadingMore = true;
        presenter.loadProducts(priceList.getId(), String.valueOf(pageIndex), pageSize);
    }

}
