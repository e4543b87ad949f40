/*
 * Shows a list of route customers that a presenter supplies, with this activity serving as the
 * contract's view. onCreate runs three steps in order: initFields creates the presenter, the
 * customer list and the adapter built on that list; initViews inflates the layout and attaches the
 * adapter; loadCustomers then asks the presenter for data. The presenter answers through
 * showCustomers and removeCustomer, which edit the list instance handed to the adapter and then
 * notify it. Item clicks, the back button and the back key are all passed to the presenter, and
 * closeWithResult returns RESULT_OK to the caller.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.debugsetting.base.BaseListAdapter;
import com.talnodex.debugsetting.base.BaseViewHolder2;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.contract.VisitRouteSelectedCustomerContract;
import com.talnodex.visit.entity.RouteCustomer;
import com.talnodex.visit.presenter.VisitRouteSelectedCustomerPresenter;

import java.util.ArrayList;
import java.util.List;

public class VisitRouteSelectedCustomerListActivity extends UserTrackActivity implements AdapterView.OnItemClickListener, VisitRouteSelectedCustomerContract.CustomerListView {
    /**
     * Starts the screen with startActivityForResult, so the caller receives requestCode back with
     * RESULT_OK once closeWithResult runs.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, VisitRouteSelectedCustomerListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private Context context;
    private Activity activity;

    private VisitRouteSelectedCustomerContract.Presenter presenter;
    private List<RouteCustomer> customers;
    private CustomerListAdapter2 adapter;

    /**
     * Filled in by ButterKnife.bind in initViews, so it stays null until initViews has run.
     */
    @BindView(2131494928)
    ListView lvCustomers;

    @Override
    protected void onCreate(Bundle savedInsatnceState) {
        super.onCreate(savedInsatnceState);

        // initFields must run before initViews, because initViews passes the adapter to
        // setAdapter. The load comes last so results have a list and an adapter to land in.
        initFields();
        initViews();

        loadCustomers();
    }

    private void initFields() {
        activity = this;
        this.context = this;
        this.presenter = new VisitRouteSelectedCustomerPresenter(this);
        this.customers = new ArrayList<>();
        // The adapter is built on this.customers, the same list object that showCustomers and
        // removeCustomer change later.
        this.adapter = new CustomerListAdapter2(this.context, this.customers);
    }


    private void initViews() {
        setContentView(R.layout.activity_visit_plan_selected_customer_list);
        // Binding has to follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.bind(this);

        lvCustomers.setAdapter(this.adapter);
        lvCustomers.setOnItemClickListener(this);
    }

    private void loadCustomers() {
        this.presenter.loadCustomers();
    }

    /**
     * The handler checks the id again and reacts only to R.id.tv_back; any other view id is
     * ignored.
     */
    @OnClick({2131496350})
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the GrowingIO agent before the screen handles it.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tv_back) {
            this.presenter.exit();
        }
    }

    @Instrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // A null result from getSafely is skipped, so a position that does not map to a customer
        // does nothing.
        RouteCustomer customer = CollectionUtils.getSafely(this.customers, position);
        if (customer != null)
            this.presenter.onCustomerClicked(customer);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity stays open until something calls
        // finish, such as closeWithResult.
        this.presenter.exit();
    }

    /**
     * 退出页面
     */
    @Override public void closeWithResult() {
        // The result intent is empty, so the caller learns only the result code.
        this.setResult(RESULT_OK, new Intent());
        this.finish();
    }

    /**
     * 展示客户列表
     */
    @Override
    public void showCustomers(List<RouteCustomer> list) {
        // Clearing and then adding replaces the contents but keeps the list object the adapter was
        // given. A null list makes addAll throw.
        this.customers.clear();
        this.customers.addAll(list);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 显示消息
     */
    @Override
    public void showMessage(String message) {
        ToastUtils.show(this.activity, message);
    }

    /**
     * 删除某个客户
     */

    @Override public void removeCustomer(RouteCustomer customer) {
        // remove matches with equals and drops only the first match. When nothing matches, the
        // list is unchanged but the adapter is still notified.
        this.customers.remove(customer);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 客户列表适配器
     */

    private static class CustomerListAdapter2 extends BaseListAdapter {
        /**
         * The list is a raw List, so the element type is not checked here; the holder expects
         * RouteCustomer items.
         */
        public CustomerListAdapter2(Context context, List datas) {
            super(context, datas);
        }

        @Override
        protected BaseViewHolder2 createItemHolder(Context context) {
            return new CustomerViewHolder(context);
        }
    }

    /**
     * bindData writes into the three TextView fields, so it depends on findViews having set them
     * first.
     */
    private static class CustomerViewHolder extends BaseViewHolder2<RouteCustomer> {
        private TextView nameView;
        private TextView addressView;
        private TextView followersView;

        public CustomerViewHolder(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.list_view_item_visit_plan_selected_customer;
        }

        @Override
        public void findViews() {
            this.nameView = (TextView)findView(R.id.tv_name);
            this.addressView = (TextView)findView(R.id.tv_address);
            this.followersView = (TextView)findView(R.id.tv_followers);
        }

        @Override
        public void bindData(RouteCustomer customer, int position, int viewType) {
            this.nameView.setText(customer.getName());
            this.addressView.setText(customer.getAddress());
            this.followersView.setText(customer.getFollowers());
        }
    }
}
