/*
 * Screen for searching customers by name, where the activity acts as the view half of a
 * view/presenter pair. It sends back and search clicks to CustomerSearchPresenter, and the
 * presenter calls back into getKeyword, showResults, showEmptyStatus, showMessage, the loading
 * methods and openCustomerDetail. loadData uses the presenter created in initData and the views
 * found in initView, so both must run before it. Results live in one list that is shared with the
 * adapter and refilled in place. A first search runs as soon as data loads, using any name passed
 * in by start.
 */
package com.talnodex.deprecated._customer.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.customer.detail.CustomerDetailActivity;
import com.talnodex.customer.presenter.CustomerSearchPresenter;
import com.talnodex.debugsetting.base.DebugSettingBaseAdapter;
import com.talnodex.debugsetting.base.DebugSettingBaseItemHolder;
import com.talnodex.deprecated._customer.net.entity.CustomerSearchEntity;
import com.talnodex.deprecated._customer.view.ICustomerSearchView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.user.utils.ActivityLauncher;
import com.talnodex.widget.dialog.MessageDialog;
import com.talnodex.exreport.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：(通过名称搜索客户)
 */

public class CustomerSearchByNameActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ICustomerSearchView {
    private Activity activity;
    private Context context;

    /**
     * The name travels under the "customer_name" extra, which loadData reads back to prefill the
     * search box; the screen is opened for a result so the caller gets control back under
     * requestCode.
     */
    public static void start(Activity activity, String customerName, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("customer_name", customerName);
        ActivityLauncher.startForResult(activity, CustomerSearchByNameActivity.class, intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        activity = this;
        // The application context, not the activity, is what loadData hands to the result adapter.
        context = getApplicationContext();
        presenter = new CustomerSearchPresenter(this);

    }

    @Override
    public void initView() {
        // The layout must be set before findViews, or each findView lookup has nothing to search.
        setContentView(R.layout.activity_customer_search_by_name);
        findViews();
        bindListeners();
    }

    private void findViews() {
        backIcon = (ImageView) findView(R.id.iv_back_icon);
        nameEditText = (EditText) findView(R.id.et_customer_name);
        searchText = (TextView) findView(R.id.tv_search_text);
        foundText = (TextView) findView(R.id.tv_text_found_customer);
        resultList = (ListView) findView(R.id.lv_found_customers);
        emptyStatusView = (RelativeLayout) findView(R.id.rl_empty_status);
    }

    private void bindListeners() {
        backIcon.setOnClickListener(this);
        searchText.setOnClickListener(this);
        resultList.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        String customerName = intent.getStringExtra("customer_name");
        if (!TextUtils.isEmpty(customerName)) {
            nameEditText.setText(customerName);
        }
        // This list instance is given to the adapter here and only mutated afterwards by
        // showResults, so the adapter always sees the current results; assigning a new list would
        // leave the adapter showing the old one.
        customers = new ArrayList<>();
        adapter = new CustomerSearchAdapter(context, customers);
        resultList.setAdapter(adapter);
        // Searches right away with whatever getKeyword returns, which is an empty string when no
        // name was passed.
        presenter.search();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Views are matched by identity against the fields set in findViews.
        if (v == backIcon) {
            presenter.back();
        } else if (v == searchText) {
            presenter.search();
        }
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public String getKeyword() {
        // Leading and trailing spaces are dropped, so "  Li " searches for "Li", and input made
        // only of spaces becomes an empty keyword.
        return nameEditText.getText().toString().trim();
    }

    @Override
    public void showResults(List<CustomerSearchEntity> customers) {
        // Shows the header and list and hides the empty-state view, undoing any earlier
        // showEmptyStatus.
        foundText.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.VISIBLE);
        emptyStatusView.setVisibility(View.GONE);
        // Replaces the contents rather than the list object, then notifies the adapter so the rows
        // redraw.
        this.customers.clear();
        this.customers.addAll(customers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyStatus() {
        // Hides the result header and list but leaves the adapter's data as it was.
        foundText.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        emptyStatusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        MessageDialog confirmDialog = new MessageDialog(this, StringResolver.getString(R.string.wenxintishi), message);
        confirmDialog.show();
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Only the row index is passed on, so the presenter resolves which customer was tapped and
        // then calls openCustomerDetail.
        presenter.onCustomerClick(position);
    }

    @Override
    public void showLoading() {
        // One dialog is created on first use and reused for later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Returns early so hideLoading can be called before any showLoading, or twice in a row,
        // without touching a dialog that does not exist or is already closed.
        if (loadingDialog == null) {
            return;
        }
        if (!loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.dismiss();
    }

    @Override
    public void openCustomerDetail(String customerId) {
        CustomerDetailActivity.start((Context) this, customerId);
    }

    private CustomerSearchPresenter presenter;
    private List<CustomerSearchEntity> customers;
    private CustomerSearchAdapter adapter;
    private LoadingDialog loadingDialog;
    private ImageView backIcon;
    private EditText nameEditText;
    private TextView searchText;
    private TextView foundText;
    private ListView resultList;
    private RelativeLayout emptyStatusView;

    /**
     * Row views come from the base adapter, which asks createItemHolder for a new
     * CustomerSearchItemView per row.
     */
    public static class CustomerSearchAdapter extends DebugSettingBaseAdapter {
        public CustomerSearchAdapter(Context context, List data) {
            super(context, data);
        }

        @Override
        protected DebugSettingBaseItemHolder createItemHolder(Context context) {
            return new CustomerSearchItemView(context);
        }
    }

    /**
     * Row holder that shows only the customer's name.
     */
    public static class CustomerSearchItemView extends DebugSettingBaseItemHolder<CustomerSearchEntity> {
        public CustomerSearchItemView(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.listview_item_customer_search_customer_by_name_found_customer_item;
        }

        @Override
        public void findItemViews() {
            nameText = (TextView) findView(R.id.tv_customer_name);
        }

        @Override
        public void bind(CustomerSearchEntity customer, int position, int itemType) {
            // A null customer, or a null or empty name, shows as an empty string, so the text view
            // never receives null.
            String name = "";
            if (customer != null) {
                name = customer.getName();
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
            }
            nameText.setText(name);
        }

        private TextView nameText;

    }
}
