/*
 * Hosts the receipt list screen for either a customer or a project, paging between a record list
 * and, when the plan module is available, a plan list. Static starters pack the context into
 * intent extras. initData unpacks them, computes the add permissions, builds the fragments from
 * the same fields, and then decides whether the top-right add icon shows. That decision may finish
 * at once or wait for an asynchronous customer check, whose subscription is disposed in onDestroy.
 * Tapping the icon opens a popup that lists only the add actions the user may perform, each of
 * which launches a plugin page.
 */
package com.talnodex.hqcrm.receipt.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.StringResolver;
import com.talnodex.deprecated._customernew.adapter.ContactMenuAdapter;
import com.talnodex.deprecated._customernew.entity.ActionMenuItem;
import com.talnodex.hqcrm.crmcommon.adapter.FragmentListAdapter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.customer.CustomerDataFlags;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.project.permission.ProjectPermission;
import com.talnodex.hqcrm.receipt.authority.ReceiptAuthority;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.template.Config;
import com.talnodex.util.NumberParser;
import com.talnodex.util.rx.ErrorHandlers;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Page("com.talnodex.hqcrm.receipt.ui.ReceiptListActivity")
public class ReceiptListActivity extends CRMBaseActivity implements ReceiptListView {


    @BindView(R.id.tablayout)
    SmartTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.top_right_image)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private String customerCode;
    private String customerName;
    private boolean isDirector;
    private boolean isFollower;
    private String customerData;
    private String projectId;
    private String projectName;
    private String contractOrderId;
    /**
     * refType and refObj come from extras named "refType" and "refObj". Neither static starter
     * sets these, so they are null when the activity is started through those helpers.
     */
    private String refType;
    private String refObj;

    /**
     * canAddPlan needs both plan view and plan create rights; canAddRecord needs only record
     * create rights.
     */
    private boolean canAddPlan;
    private boolean canAddRecord;

    private String projectStatus;

    /**
     * Holds the customer-check request so that onDestroy can dispose it.
     */
    private Disposable subscription;

    /**
     * Customer entry: marks the data as customer data and records the caller's authority as "1"
     * (has it) or "2" (lacks it). initRightImage reads this flag instead of asking the server.
     */
    public static void startForCustomer(Context context, String customerCode, String customerName, boolean hasAuthority) {
        Intent intent = new Intent(context, ReceiptListActivity.class);
        intent.putExtra("params_customer_code", customerCode);
        intent.putExtra("params_customer_name", customerName);
        intent.putExtra("key_customer_data", "flag_customer_data");
        intent.putExtra("param_customer_detail_flag", hasAuthority ? "1" : "2");

        context.startActivity(intent);
    }

    public static void startForProject(Context context, String projectId, String projectName, boolean isDirector, boolean isFollower, String status, String customerCode, String customerName) {
        // Same as the order variant, with no contract order id.
        startForProjectWithOrder(context, projectId, projectName, isDirector, isFollower, status, customerCode, customerName, null);
    }

    public static void startForProjectWithOrder(Context context, String projectId, String projectName, boolean isDirector, boolean isFollower, String status, String customerCode, String customerName, String contractOrderId) {
        Intent intent = new Intent(context, ReceiptListActivity.class);
        intent.putExtra("params_project_id", projectId);
        intent.putExtra("params_project_name", projectName);
        intent.putExtra("params_is_director", isDirector);
        intent.putExtra("params_is_follower", isFollower);
        intent.putExtra("params_project_status", status);
        intent.putExtra("params_customer_code", customerCode);
        intent.putExtra("params_customer_name", customerName);
        // An empty id is left out, so initData reads null for it.
        if (!TextUtils.isEmpty(contractOrderId)) {
            intent.putExtra("params_contract_order_id", contractOrderId);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_receipt_list);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        customerCode = intent.getStringExtra("params_customer_code");
        customerName = intent.getStringExtra("params_customer_name");
        isDirector = intent.getBooleanExtra("params_is_director", false);
        isFollower = intent.getBooleanExtra("params_is_follower", false);
        customerData = intent.getStringExtra("key_customer_data");
        projectId = intent.getStringExtra("params_project_id");
        projectName = intent.getStringExtra("params_project_name");
        projectStatus = intent.getStringExtra("params_project_status");
        contractOrderId = intent.getStringExtra("params_contract_order_id");
        refObj = intent.getStringExtra("refObj");
        refType = intent.getStringExtra("refType");

        canAddPlan = ReceiptAuthority.PlanAuthority.canViewPlan() && ReceiptAuthority.PlanAuthority.canCreatePlan();
        canAddRecord = ReceiptAuthority.RecordAuthority.canCreateRecord();

        List fragmentList = new ArrayList<>();

        // buildFragmentArgs is called separately for each fragment, both times from the same
        // fields.
        ReceiptRecordFragment recordFragment = ReceiptRecordFragment.newInstance(buildFragmentArgs());
        fragmentList.add(recordFragment);
        // The record page is always added and the plan page only with the plan module, giving one
        // or two pages.
        boolean isShow = ProjectPermission.hasReceiptPlanModule();
        if (isShow) {
            ReceiptPlanFragment planFragment = ReceiptPlanFragment.newInstance(buildFragmentArgs());
            fragmentList.add(planFragment);
        }

        // With a single page, the tab strip is hidden and the plain title is shown instead.
        if(isShow) {
            tabLayout.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
        }

        FragmentListAdapter adapter = new FragmentListAdapter<>(getSupportFragmentManager(), this, fragmentList);
        viewPager.setAdapter(adapter);
        // The tab layout is attached after the adapter is set, so its tabs come from the final
        // page list.
        tabLayout.setViewPager(viewPager);

        initRightImage();
    }

    /**
     * Decides the add icon in this order. A project in status "2" hides it. A director or follower
     * of the project shows it when either add right exists. Otherwise the customer detail flag
     * decides: "1" shows it (still subject to the rights), any other value hides it, and a missing
     * flag triggers a server check. For example, a project launch by someone who is neither
     * director nor follower carries no flag, so it falls through to requestCustomerFlag.
     */
    private void initRightImage() {
        if (!TextUtils.isEmpty(projectId)) {
            if ("2".equals(projectStatus)) {
                ivRight.setVisibility(View.GONE);
                return;
            }
            //负责人、跟进人均可添加
            if (isDirector || isFollower) {
                ivRight.setVisibility(canAddPlan || canAddRecord ? View.VISIBLE : View.GONE);
                return;
            }
        }

        String flag = getIntent().getStringExtra("param_customer_detail_flag");
        //客户的，如果没有flag，需要请求客户是否有客户权限
        if (flag == null) {
            requestCustomerFlag();
        } else {
            setRightImageVisible("1".equals(flag));
        }
    }

    private void requestCustomerFlag() {
        // Checks the customer on an IO thread and applies the answer on the main thread, because
        // the answer changes view visibility; errors go to the shared error consumer.
        subscription = CrmFactory.getCustomerRepository().checkCustomer(customerCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        setRightImageVisible(result);
                    }
                }, ErrorHandlers.errorConsumer());
    }

    /**
     * Without customer authority the icon is hidden whatever the add rights; with it, at least one
     * add right is still needed.
     */
    private void setRightImageVisible(boolean hasCustomerAuthority) {
        if (!hasCustomerAuthority) {
            ivRight.setVisibility(View.GONE);
        } else {
            ivRight.setVisibility(canAddPlan || canAddRecord ? View.VISIBLE : View.GONE);
        }
    }

    private Bundle buildFragmentArgs() {
        // Uses ReceiptRecordFragment's argument builder for both fragments.
        return ReceiptRecordFragment.newArguments(projectId, projectName,
                projectStatus, customerCode, customerName,
                customerData, contractOrderId, refType, refObj);
    }


    @OnClick(R.id.top_left_text)
    void doBack() {
        finish();
    }

    public void showPopupMenu(List<ActionMenuItem> items) {
        View _view = this.getLayoutInflater().inflate(R.layout.contact_menu_1, null);
        DisplayMetrics _dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(_dm);
        // The width is 150dp converted to pixels; at a density of 2 that is 300 px.
        int _width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, _dm);
        PopupWindow mWindow = new PopupWindow(_view, _width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setFocusable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        mWindow.setBackgroundDrawable(new ColorDrawable());
        mWindow.setOutsideTouchable(true);

        ListView _list = (ListView) _view.findViewById(R.id.list);
        ContactMenuAdapter _adapter = new ContactMenuAdapter(this, mWindow, items);
        _list.setAdapter(_adapter);

        // Shifts the popup left by three quarters of its width so it stays near the right-edge
        // icon: a width of 300 px gives -225 px, with a 5 px upward offset.
        int xPos = (int)(-(_width)*0.75f);
        VdsAgent.showAsDropDown(mWindow, ivRight, xPos, -5);
    }

    @OnClick(R.id.top_right_image)
    public void onAddBtnClick() {
        // Only actions allowed by the stored rights are listed, with plan before record.
        List<ActionMenuItem> items = new ArrayList<>();
        if (canAddPlan) {
            items.add(ActionMenuItem.create(StringResolver.getString(R.string.xinzenghuikuanjihua), R.drawable.newlyadded_plan, new Runnable() {
                @Override
                public void run() {
                    PluginLauncher.launch(ReceiptListActivity.this, Config.getCrmReceiptsPlanNewUrl(
                            NumberParser.encode(projectId),NumberParser.encode(projectName),
                            NumberParser.encode(customerCode),NumberParser.encode(customerName),
                            NumberParser.encode(refType),NumberParser.encode(refObj),
                            getCustomerType()
                    ));
                }
            }));
        }
        if (canAddRecord) {
            items.add(ActionMenuItem.create(StringResolver.getString(R.string.xinzenghuikuanjilu), R.drawable.newlyadded_record, new Runnable() {
                @Override
                public void run() {
                    // The record URL takes an empty first argument, then the same encoded context
                    // as the plan URL.
                    PluginLauncher.launch(ReceiptListActivity.this,
                            Config.getCrmReceiptsNewUrl("",NumberParser.encode(projectId),
                                    NumberParser.encode(projectName),
                                    NumberParser.encode(customerCode),NumberParser.encode(customerName),
                                    NumberParser.encode(refType),NumberParser.encode(refObj),
                                    getCustomerType()
                            ));
                }
            }));
        }
        showPopupMenu(items);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing stops a pending customer check from updating the icon after the activity is
        // gone.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    private String getCustomerType() {
        // Customer data recognised by CustomerDataFlags gives "customer"; anything else gives
        // "project".
        return CustomerDataFlags.isCustomerDataFlag(customerData) ? "customer" : "project";
    }

}
