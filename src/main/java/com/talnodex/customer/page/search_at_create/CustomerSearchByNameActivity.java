/*
 * Screen that searches customers by name, opened for a result with an initial keyword, and lists
 * the matches with the keyword highlighted. It implements CustomerSearchView and leaves decisions
 * to CustomerSearchPresenter: search bar events and row clicks call the presenter, which calls
 * back into showResults, showEmptyState, showError, the loading methods and openCustomerDetail.
 * initData creates the presenter and the customers list that the adapter wraps. initView needs
 * that adapter and creates the views. loadData then uses those views to set the keyword and start
 * the first search.
 */
package com.talnodex.customer.page.search_at_create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.debugsetting.base.BaseListAdapter;
import com.talnodex.debugsetting.base.BaseViewHolder2;
import com.talnodex.deprecated._customer.net.entity.CustomerItem;
import com.talnodex.deprecated._customer.view.CustomerSearchView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.user.util.ActivityNavigator;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.widget.dialog.MessageDialog;
import com.talnodex.widget.searchbar.KeywordChangeListener;
import com.talnodex.widget.searchbar.OnClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户搜索byname  创建客户时使用
 */
public class CustomerSearchByNameActivity extends BaseActivity implements AdapterView.OnItemClickListener, CustomerSearchView {

    private ListView resultListView;
    private CustomerSearchAdapter adapter;
    /**
     * The adapter holds this same list object, so it is changed in place and never replaced.
     */
    private List<CustomerItem> customers;
    private TextView foundTipView;
    private RelativeLayout emptyStatusLayout;
    private SearchBar searchBar;
    private CustomerSearchPresenter presenter;
    private Context appContext;
    /**
     * Created on the first showLoading and reused after that; null until then.
     */
    private LoadingDialog loadingDialog;

    /**
     * The keyword travels as the "customer_name" extra, which loadData reads back and puts into
     * the search bar.
     */
    public static void startForResult(Activity from, String keyword, int requestCode){
        Intent intent = new Intent();
        intent.putExtra("customer_name", keyword);
        ActivityNavigator.startActivityForResult(from, CustomerSearchByNameActivity.class, intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog if it is still showing when the screen is destroyed.
        hideLoading();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        appContext = getApplicationContext();
        presenter = new CustomerSearchPresenter(this);
        customers = new ArrayList<>();
        // The adapter is given the application context, not the activity.
        adapter = new CustomerSearchAdapter(appContext, customers);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_customer_search_by_name);
        bindViews();
        bindListeners();
        // Depends on the adapter created in initData already existing.
        resultListView.setAdapter(adapter);
    }

    private void bindViews() {
        searchBar = (SearchBar) findViewById(R.id.sb_search);
        foundTipView = findView(R.id.tv_text_found_customer);
        resultListView = findView(R.id.lv_found_customers);
        emptyStatusLayout = findView(R.id.rl_empty_status);
    }

    private void bindListeners() {
        resultListView.setOnItemClickListener(this);
        searchBar.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean byClickSearchKey, boolean voiceInput, String keyword) {
                // The keyword argument is not used; the presenter reads the current text back
                // through getKeyword.
                presenter.search();
            }
        });
        searchBar.setOnKeywordChangedListener(new KeywordChangeListener() {
            @Override
            public void onKeywordChanged(String keyword) {
                // The keyword is passed to every item holder the adapter has created, and to
                // holders created after this call.
                adapter.setKeyword(keyword);
            }
        });
        searchBar.setOnClearListener(new OnClearListener() {
            @Override
            public void onClear() {
                // Clearing only hides the list; the rows stay in customers until the next
                // showResults.
                showEmptyState();
            }
        });
        searchBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the presenter handles it.
                VdsAgent.onClick(this, v);
                presenter.back();
            }
        });
        // Caps typed keywords at 100 characters.
        searchBar.addInputFilter(new InputFilter.LengthFilter(100));
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        String keyword = intent.getStringExtra("customer_name");
        // With no extra, the bar keeps its current text, and if that is empty the presenter shows
        // an error instead of searching.
        if(!TextUtils.isEmpty(keyword)){
            searchBar.setKeyword(keyword);
        }
        presenter.search();
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public String getKeyword() {
        return searchBar.getKeyword();
    }

    @Override
    public void showResults(List<CustomerItem> results) {
        // Results are copied into the adapter's own list rather than kept, so later changes to the
        // presenter's list appear only after another showResults call.
        foundTipView.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.VISIBLE);
        emptyStatusLayout.setVisibility(View.GONE);
        customers.clear();
        customers.addAll(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyState() {
        foundTipView.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        emptyStatusLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String msg) {
        // The dialog is built only while isAlive() is true, so an error that arrives after the
        // screen has gone is dropped.
        if(isAlive()){
            new MessageDialog(this, StringResolver.getString(R.string.wenxintishi), msg).show();
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The position indexes the presenter's results list; it matches the rows because
        // showResults copies that list in the same order.
        presenter.openCustomer(position);
    }

    @Override
    public void showLoading() {
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog was ever created or it is already hidden, so onDestroy can
        // call it without checking.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void openCustomerDetail(String customerCode) {
        CustomerDetailActivity.startByCode((Context) this, customerCode);
    }

    /**
     * Keeps every holder it creates so that a keyword change reaches holders already on screen;
     * the list only grows.
     */
    private static class CustomerSearchAdapter extends BaseListAdapter {
        private String keyword;
        private final List<CustomerSearchItemHolder> itemHolders = new ArrayList<>();

        private CustomerSearchAdapter(Context context, List objects) {
            super(context, objects);
        }

        @Override
        protected BaseViewHolder2 createItemHolder(Context context) {
            CustomerSearchItemHolder itemHolder = new CustomerSearchItemHolder(context);
            // New holders start with the latest keyword, which is null until the first keyword
            // change.
            itemHolder.setKeyword(keyword);
            itemHolders.add(itemHolder);
            return itemHolder;
        }

        private void setKeyword(String keyword) {
            this.keyword = keyword;
            for (CustomerSearchItemHolder itemHolder : itemHolders) {
                itemHolder.setKeyword(keyword);
            }
        }
    }

    /**
     * Row view for one customer, showing its name with the current keyword highlighted.
     */
    public static class CustomerSearchItemHolder extends BaseViewHolder2<CustomerItem> {

        private TextView nameView;
        private String keyword;

        public CustomerSearchItemHolder(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.listview_item_customer_search_customer_by_name_found_customer_item;
        }

        @Override
        public void findViews() {
            nameView = findView(R.id.tv_customer_name);
        }

        @Override
        public void bindData(CustomerItem customerItem, int position, int type) {
            // A null item and a missing name both render as an empty string rather than null.
            String name = "";
            if (customerItem != null) {
                name = customerItem.getName();
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
            }
            //当前搜索条件下，高亮显示当前结果
            nameView.setText(DisplayUtil2.highlight(name, keyword, StringResolver.getColor(R.color.common_red)));
        }

        /**
         * Only stores the keyword; the shown text is not redrawn until bindData runs again.
         */
        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
