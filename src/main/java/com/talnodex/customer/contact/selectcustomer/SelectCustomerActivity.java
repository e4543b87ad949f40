/*
 * Lets the user pick a customer and returns its code and name to the caller. It needs a "type"
 * extra, builds a search fragment and a CustomerSelectPresenter for that type, and acts as the
 * presenter's listener, so a chosen customer becomes the activity result. A create button opens
 * the customer form. The list reloads after a save that reports an update, or after an EventBus
 * event of type 1028; the event refresh waits until the activity is resumed.
 */
package com.talnodex.customer.contact.selectcustomer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.contact.selectcustomer.datasearch.DataSearchFragment;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.messages.EventBusObject;

import com.talnodex.mgm.R;

public class SelectCustomerActivity extends UserTrackActivity implements CustomerSelectPresenter.CustomerSelectListener {
    @BindView(R.id.tv_create_customer)
    TextView tvCreateCustomer;

    private FragmentManager fragmentManager;
    private CustomerSelectPresenter presenter;

    private int type;
    /**
     * Set when a refresh event arrives while the activity is not resumed. onResume consumes it, so
     * the list reloads once on return.
     */
    private boolean pendingRefresh;

    public static void startForResult(Activity activity, int requestCode, int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        // The explicit intent is built with the application context, but the result still comes
        // back to the calling activity.
        intent.setClass(activity.getApplicationContext(), SelectCustomerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a type, the screen finishes at once and skips building its views and presenter.
        if (!hasValidType()) {
            finish();
        } else {
            initState();
            initView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            presenter.refresh();
        }
    }

    private void initState() {
        fragmentManager = getSupportFragmentManager();
        pendingRefresh = false;
    }

    private void initView() {
        setContentView(R.layout.activity_select_customer);
        ButterKnife.bind(this);

        // Reuses a fragment already in the container, such as one restored after recreation, and
        // adds a new one only when none exists.
        DataSearchFragment fragment = (DataSearchFragment) fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment == null) {
            fragment = DataSearchFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.fl_fragment_container, fragment).commit();
        }

        // The fragment is the presenter's view and the presenter is the fragment's presenter, so
        // both links must be set before searches run.
        presenter = new CustomerSelectPresenter(fragment, type);
        presenter.setListener(this);

        fragment.setPresenter(presenter);

        // 如果没有权限, 不显示新建按钮
        boolean canCreate = new CustomerAuthority().canCreate();
        tvCreateCustomer.setVisibility(canCreate ? View.VISIBLE : View.GONE);
    }

    private boolean hasValidType() {
        // The default of -1 marks a missing extra.
        type = getIntent().getIntExtra("type", -1);
        return type != -1;
    }

    @OnClick({R.id.tv_back, R.id.tv_create_customer})
    public void onViewClicked(View view) {
        int i = view.getId();
        if(i == R.id.tv_back) {
            goBack();
        } else if(i == R.id.tv_create_customer) {
            openCreateCustomer();
        }
    }

    public void onEventMainThread(EventBusObject busObject) {
        if (busObject == null) {
            return;
        }
        switch (busObject.getType()) {
            case 1028:
                refreshList();
                break;
            default:
                break;
        }
    }

    private void refreshList() {
        // 只有处于resumed状态,才执行refresh
        if (isResumed) {
            presenter.refresh();
        } else {
            pendingRefresh = true;
        }

    }

    private void goBack() {
        finish();
    }

    private void openCreateCustomer() {
        // Opened with request code 200, which onActivityResult routes to handleCreateResult.
        CustomerCreateOrUpdateActivity.startForResult(this, 200);
    }

    @Override
    public void onCustomerSelected(Customer customer) {
        Intent intent = new Intent();
        // The caller reads the chosen customer from the "code" and "name" extras of the RESULT_OK
        // result.
        intent.putExtra("code", customer.getCode());
        intent.putExtra("name", customer.getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 新建客户页面回调
            case 200:
                handleCreateResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    private void handleCreateResult(int resultCode, Intent data) {
        // Refreshes only when the form reports RESULT_CODE_SAVED, returns data and sets "update"
        // to true; any other result leaves the list as it is.
        if (resultCode == CustomerCreateOrUpdateActivity.RESULT_CODE_SAVED && data != null
                && data.getBooleanExtra("update", false)) {
            // 刷新客户列表
            presenter.refresh();
        }
    }
}
