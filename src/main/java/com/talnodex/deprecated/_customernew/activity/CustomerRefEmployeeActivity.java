/*
 * Shows and edits one customer's followers in a grid. onCreate injects dependencies, and initData
 * then reads the intent extras and calls loadFollowers. loadFollowers fetches the customer's
 * employees in the background, maps them to RefEmployee rows of type 2 and, when editing is
 * allowed, appends two entries of type 0 and 1. onAddClick and onRemoveClick open a data picker,
 * and its result comes back through onActivityResult. Request 101 is deferred through
 * runWhenLoaded until the first load sets dataLoaded; applyMemberChanges then merges the picks and
 * saves the whole list with updateFollowers. The adapter's item list is the state that every step
 * reads and replaces.
 */
package com.talnodex.deprecated._customernew.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnodex.StringResolver;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.Event;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.data.entity.CustomerEmployees;
import com.talnodex.customer.data.entity.CustomerExceedMembers;
import com.talnodex.customer.data.entity.CustomerMember;
import com.talnodex.customer.data.loader.CustomerStringLoader;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.fromcrm.ui.ExceedLimitDlgFragment;
import com.talnodex.db.entity.Employee;
import com.talnodex.deprecated._customernew.adapter.CustomerFollowerAdapter;
import com.talnodex.deprecated._customernew.entity.RefEmployee;
import com.talnodex.deprecated._customernew.fragment.CustomerFollowerListener;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.im.view.widget.ExpandGridView;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.mgm.R;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerDelegate;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.widget.popMenu.entity.MenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Handles its own title-bar clicks and acts as the adapter's listener. Throughout the class, type
 * 2 marks a real follower, and types 0 and 1 mark the extra entries appended by addPlaceholders.
 */
public class CustomerRefEmployeeActivity extends UserTrackActivity implements View.OnClickListener, CustomerFollowerListener {
    private TextView leftTextView;
    private TextView rightTextView;
    private TextView titleTextView;

    private ExpandGridView refPersonGrid;

    private CustomerFollowerAdapter adapter;

    /**
     * Used only on the FeatureSwitch path of onAddClick, where it is passed to the picker as its
     * provider.
     */
    @Inject
    @Named("customer")
    PickerDelegate bizInterpolater;

    @Inject
    CustomerDataSource customerRepository;

    /**
     * When false, onPersonClick ignores taps on followers.
     */
    @AuthorityPage("com.talnodex.im.chatting.view.ChatActivity")
    boolean hasIm;

    private CustomerAuthority followerStore;
    private String customerCode;

    /**
     * initData reads these extras back under the same keys. The calling fragment receives result
     * code 18, which finishWithResult sets.
     */
    public static void startForResult(Fragment fragment, Context context, int requestCode,
                                      String customerCode, boolean canEditFollower, String customerFollowersU8) {
        Intent intent = new Intent();
        intent.setClass(context, CustomerRefEmployeeActivity.class);
        intent.putExtra("customerCode", customerCode);
        intent.putExtra("canEditFollower", canEditFollower);
        intent.putExtra("customer_followers_u8", customerFollowersU8);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before initData, because loadFollowers uses customerRepository
        // straight away.
        SOSApplication.getInstance().inject(this);
        setContentView(R.layout.customer_ref_employee_layout);
        // initViews must run first so that refPersonGrid exists when initData attaches the
        // adapter.
        initViews();
        initData();
    }

    private boolean canEditFollower;
    private String followersU8;


    /**
     * Appends a type 0 entry and then a type 1 entry, but only when editing is allowed. Each
     * rebuild calls this after the type 2 entries are in place, so the extras end up after the
     * followers; for example, three followers give five items.
     */
    private void addPlaceholders(List<RefEmployee> items) {
        if (canEditFollower) {
            RefEmployee itemAdd = new RefEmployee();
            itemAdd.setType(0);
            RefEmployee itemRemove = new RefEmployee();
            itemRemove.setType(1);
            items.add(itemAdd);
            items.add(itemRemove);
        }
    }

    private void initData() {
        followerStore = new CustomerAuthority();
        Intent intent = getIntent();
        customerCode = intent.getStringExtra("customerCode");
        // Defaults to true, so a caller that leaves out the extra still gets an editable list.
        canEditFollower = intent.getBooleanExtra("canEditFollower", true);
        followersU8 = intent.getStringExtra("customer_followers_u8");
        adapter = new CustomerFollowerAdapter(SOSApplication.getAppContext());
        adapter.setListener(this);
        refPersonGrid.setAdapter(adapter);
        loadFollowers();
    }

    /**
     * Shows the modal progress dialog, then calls the repository on the background executor. All
     * adapter and dialog updates from the callback are posted back with runOnUiThread.
     */
    private void loadFollowers() {
        showProgress();
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                customerRepository.getCustomerEmployees(customerCode, new DataCallback<List<CustomerEmployees>>() {
                    @Override
                    public void onSuccess(List<CustomerEmployees> customerList) {
                        final List<RefEmployee> employees = new ArrayList<>();
                        // Only the first CustomerEmployees entry is read. A null or empty result
                        // still gets the extra entries, so a customer with no followers can still
                        // be edited.
                        if (!CollectionUtils.isEmpty(customerList)) {
                            CustomerEmployees customerEmployees = customerList.get(0);
                            if (customerEmployees.getEmp() != null) {
                                for (CustomerMember recore : customerEmployees.getEmp()) {
                                    Employee em = EmployeeManager.getInstance().findEmployee(
                                            EmployeeField.USER_CODE, recore.getCode());
                                    // Member codes with no match in the local employee store are
                                    // dropped, so the grid can show fewer followers than the
                                    // server returned.
                                    if (em != null) {
                                        RefEmployee item = new RefEmployee();
                                        item.setEmpCode(recore.getCode());
                                        item.setName(em.getName());
                                        item.setLoginId(em.getLoginId());
                                        item.setHeadUrl(em.getHeadUrl());
                                        item.setType(2);
                                        employees.add(item);
                                    }
                                }
                                addPlaceholders(employees);
                            }
                        } else {
                            addPlaceholders(employees);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                adapter.setItems(employees);
                                adapter.notifyDataSetChanged();
                                // Setting the flag and flushing here means queued picker results
                                // are merged into the loaded list; running them earlier would
                                // merge into an empty adapter list.
                                dataLoaded = true;
                                flushPendingActions();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                Toast.makeText(CustomerRefEmployeeActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
    }

    private Dialog progressDialog;

    /**
     * Creates the dialog once and reuses it afterwards. Although it is marked not cancelable, the
     * key listener dismisses it on back key down; returning false leaves the event to default
     * dialog handling.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this)
                    .build(getResources().getString(R.string.log_in_show_progress_tips),
                            getResources().getString(R.string.progress_title));
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        progressDialog.dismiss();
                    }
                    return false;
                }
            });
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * The right title button is hidden, and only the left one gets this activity as its click
     * listener.
     */
    private void initViews() {
        leftTextView = (TextView) findViewById(R.id.top_left_text);
        rightTextView = (TextView) findViewById(R.id.top_right_text);
        rightTextView.setVisibility(View.GONE);
        titleTextView = (TextView) findViewById(R.id.top_activity_name);
        titleTextView.setText(StringResolver.resolve(R.string.genjinren));

        leftTextView.setOnClickListener(this);

        refPersonGrid = (ExpandGridView) findViewById(R.id.eg_ref_persons);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left_text) {
            finishWithResult();
        }
    }

    /**
     * Back goes through finishWithResult so the caller receives code 18. super.onKeyDown is not
     * called for back, so the default back handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void finishWithResult() {
        Intent resultIntent = new Intent();
        // Returns code 18 with an empty intent. Follower changes are not returned here, because
        // applyMemberChanges saves them through the repository.
        setResult(18, resultIntent);
        finish();
    }

    /**
     * Joins the login IDs of type 2 entries with commas and drops the trailing comma; login IDs a
     * and b give "a,b", and no followers give an empty string. It needs the adapter that initData
     * creates.
     */
    private String getSelectedCodes() {
        String result = "";
        List<RefEmployee> te = adapter.getItems();
        for (RefEmployee item : te) {
            if (item.getType() == 2) {
                result += (item.getLoginId() + ",");
            }
        }
        if (result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    /**
     * Returns a new list with only the type 2 entries, in adapter order. Callers can then add or
     * remove entries without touching the adapter's list or carrying the extra entries. A null
     * adapter or an empty list gives an empty result.
     */
    private List<RefEmployee> getSelectedFollowers() {
        List<RefEmployee> result = new ArrayList<>();
        if (adapter != null) {
            List<RefEmployee> te = adapter.getItems();
            if (!CollectionUtils.isEmpty(te)) {
                for (RefEmployee item : te) {
                    if (item.getType() == 2) {
                        result.add(item);
                    }
                }
            }
        }

        return result;
    }


    @Override
    public void onAddClick() {

        // Built from every adapter item, including the extra entries, each of which becomes a
        // MenuItem from its emp code.
        ArrayList<MenuItem> distinctEmployee = toMenuItems(adapter.getItems());

        DataPickerBuilder builder = DataPickerBuilder.create()
                .setTitle(StringResolver.resolve(R.string.xuanzegenjinren))
                .setMode(0)
                .setMembers(distinctEmployee)
                .setEnabled(AuthorityManager.getInstance().isAllowed("F_CONTACT"));

        int mRequestCode;
        // The request code decides how the result is handled: 108 goes to the onActivityResult
        // branch that prepends picks without calling updateFollowers, and 101 goes to the deferred
        // applyMemberChanges path, which saves.
        if (FeatureSwitch.isEnabled()) {
            builder.setFlags(103).setProvider(bizInterpolater);

            mRequestCode = 108;

        } else {
            builder.setFlags(14);

            mRequestCode = 101;
        }


        Bundle bundle = builder.build().toBundle();
        // mMembers carries login IDs, while currFollowerCodes carries emp codes; both are
        // comma-joined.
        bundle.putString("mMembers", getSelectedCodes());
        bundle.putString("customerCode", customerCode);
        bundle.putString("currFollowerCodes", getFollowerCodes());
        DataPickerLauncher.startForResult(this, mRequestCode, bundle);
    }

    @NonNull
    private ArrayList<MenuItem> toMenuItems(List<RefEmployee> data) {
        ArrayList<MenuItem> distinctEmployee = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data)) {
            for (RefEmployee des : data) {
                if (des != null) {
                    distinctEmployee.add(new MenuItem(des.getEmpCode()));
                }
            }
        }
        return distinctEmployee;
    }

    /**
     * Joins the emp codes with commas, skipping null entries and codes that StringUtils2 reports
     * as empty; codes E1 and E2 give "E1,E2". A null or empty list, or one with no usable code,
     * gives an empty string.
     */
    private String getFollowerCodes() {
        String result;
        List<RefEmployee> followers = adapter.getItems();
        if (CollectionUtils.isEmpty(followers)) {
            result = "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (RefEmployee follower : followers) {
                if (follower != null) {
                    String code = follower.getEmpCode();
                    if (!StringUtils2.isEmpty(code)) {
                        builder.append(code).append(",");
                    }
                }
            }

            if (builder.length() == 0) {
                result = "";
            } else {
                result = builder.substring(0, builder.length() - 1);
            }
        }

        return result;
    }

    /**
     * Opens the picker with the current login IDs to delete from and the U8 string taken from the
     * intent. The result returns under request 101, and applyMemberChanges removes members only if
     * that result carries delete set to true.
     */
    @Override
    public void onRemoveClick() {
        Bundle bundle = DataPickerBuilder.create()
                .setTitle(StringResolver.resolve(R.string.shanchugenjinren))
                .setMode(0)
                .setFlags(32)
                .build().toBundle();

        // The mCouldDeleteAll extra is added only when FeatureSwitch is on.
        if (FeatureSwitch.isEnabled()) {
            bundle.putBoolean("mCouldDeleteAll", true);
        }
        bundle.putString("delMembers", getSelectedCodes());
        bundle.putBoolean("delete", true);
        bundle.putBoolean("needU8", true);
        bundle.putString("u8Codes", followersU8);

        DataPickerLauncher.startForResult(this, 101, bundle);
    }

    @Override
    public void onPersonClick(int pos) {
        if (hasIm) {
            RefEmployee employee = adapter.getItem(pos);
            Intent intent = new Intent(this, ContactInfoActivity.class);
            intent.putExtra("im_contact_id", employee.getLoginId());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 goes through runWhenLoaded because the result can arrive before
        // loadFollowers has filled the adapter. This path checks only that data is present, not
        // resultCode.
        if (101 == requestCode && data != null) {
            runWhenLoaded(new Runnable() {
                @Override
                public void run() {
                    applyMemberChanges(data);
                }
            });
        } else if (requestCode == 108 && data != null && resultCode == RESULT_OK) {
            final String mems = data.getStringExtra("members");
            if (!TextUtils.isEmpty(mems)) {
                String[] item = mems.split(",");
                final List<RefEmployee> selected = getSelectedFollowers();
                // Prepending in loop order reverses the picks: picking a then b gives b, a,
                // followed by the earlier followers.
                for (String m : item) {
                    Employee em;
                        em = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, m);

                    if (em != null) {
                        RefEmployee begin = new RefEmployee();
                        begin.setEmpCode(em.getCode());
                        begin.setName(em.getName());
                        begin.setLoginId(em.getLoginId());
                        begin.setHeadUrl(em.getHeadUrl());
                        begin.setType(2);
                        selected.add(0, begin);
                    }
                }
                EventBus.getDefault().post(new CustomerStringLoader(Event.EventType.UPDATE, customerCode));
                addPlaceholders(selected);
                adapter.setItems(selected);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both fields are touched only on the UI thread. The flag is set inside runOnUiThread in
     * loadFollowers, and the queue is created the first time an action has to wait.
     */
    private boolean dataLoaded;
    private List<Runnable> pendingActions;

    // Runs the action now if the follower list is loaded, otherwise queues it until loading finishes
    @UiThread
    private void runWhenLoaded(Runnable act) {
        if (dataLoaded) {
            act.run();
        } else {
            if (pendingActions == null) {
                pendingActions = new LinkedList<>();
            }
            pendingActions.add(act);
        }
    }

    /**
     * Removes each action before running it, so none runs twice. Any action that calls
     * runWhenLoaded during the flush runs immediately, because dataLoaded is already true.
     */
    @UiThread
    private void flushPendingActions() {
        if (pendingActions != null) {
            Iterator<Runnable> tasks = pendingActions.iterator();
            while (tasks.hasNext()) {
                Runnable act = tasks.next();
                tasks.remove();
                act.run();
            }
        }
    }


    /**
     * Merges the returned login IDs into a copy of the current followers. Additions are prepended
     * unless a follower with the same login ID already exists, and a removal drops every match.
     * The result is then saved and, on success, shown. For example, followers [x] with "y,x" added
     * give [y, x].
     */
    private void applyMemberChanges(Intent data) {
        final String mems = data.getStringExtra("members");
        if (!TextUtils.isEmpty(mems)) {
            // One flag covers every login ID in the result, so a result either adds all of them or
            // removes all of them.
            final boolean del = data.getBooleanExtra("delete", false);
            String[] item = mems.split(",");
            final List<RefEmployee> selected = getSelectedFollowers();
            for (String m : item) {
                Employee em;
                    em = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, m);

                if (em != null) {
                    if (!del) {
                        boolean exist = false;
                        for (RefEmployee se : selected) {
                            if (em.getLoginId().equals(se.getLoginId())) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            RefEmployee begin = new RefEmployee();
                            begin.setEmpCode(em.getCode());
                            begin.setName(em.getName());
                            begin.setLoginId(em.getLoginId());
                            begin.setHeadUrl(em.getHeadUrl());
                            begin.setType(2);
                            selected.add(0, begin);
                        }
                    } else {
                        Iterator<RefEmployee> iterator = selected.iterator();
                        while (iterator.hasNext()) {
                            RefEmployee se = iterator.next();
                            if (em.getLoginId().equals(se.getLoginId())) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }

            // The save sends the whole remaining list, not the changes. Removing the last follower
            // therefore sends an empty string.
            showProgress();
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String tips = "";
                    for (RefEmployee item : selected) {

                        // At this point selected holds only type 2 entries, because the extras are
                        // appended later in onSuccess.
                        if (2 == item.getType()) {
                            tips += (item.getEmpCode() + ",");
                        }

                    }

                    // Drops the trailing comma, so emp codes E1 and E2 give "E1,E2".
                    if (!TextUtils.isEmpty(tips)) {
                        tips = tips.substring(0, tips.length() - 1);
                    }

                    customerRepository.updateFollowers(customerCode, tips, new DataCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // The adapter list is replaced only after the repository reports
                            // success, so on failure the grid keeps showing the previous
                            // followers.
                            EventBus.getDefault().post(new CustomerStringLoader(Event.EventType.UPDATE, customerCode));
                            addPlaceholders(selected);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setItems(selected);
                                    adapter.notifyDataSetChanged();
                                    if (del) {
                                        Toast.makeText(CustomerRefEmployeeActivity.this, "删除跟进人成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(CustomerRefEmployeeActivity.this, "添加跟进人成功", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            dismissProgress();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            dismissProgress();

                            // With FeatureSwitch on and error 26728, errorMsg is parsed as JSON
                            // into CustomerExceedMembers, and its members are shown in a dialog.
                            // In every other failure, a toast matching add or delete is shown.
                            if (FeatureSwitch.isEnabled() && errorCode == 26728) {
                                final CustomerExceedMembers customerExceedMembers = new Gson().fromJson(errorMsg, CustomerExceedMembers.class);
                                final List<CustomerMember> customerMembers = customerExceedMembers.getAllExceedMembers();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ExceedLimitDlgFragment.showDialog(getSupportFragmentManager(), customerMembers);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (del) {
                                            Toast.makeText(CustomerRefEmployeeActivity.this, "删除跟进人失败", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(CustomerRefEmployeeActivity.this, "添加跟进人失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                        }
                    });
                }
            });

        }
    }
}
