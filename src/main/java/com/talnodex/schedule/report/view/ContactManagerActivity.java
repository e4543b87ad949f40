/*
 * Shows a list of departments, ending with the contact_admin link shown in
 * AssignReportTypeFragment. initView sets the layout, binds views, configures the list and asks
 * the presenter to load departments. showManagers fills the list with each result, and showMessage
 * reports errors. onCreate adds nothing beyond the superclass.
 */
package com.talnodex.schedule.report.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.schedule.report.entity.Department;
import com.talnodex.schedule.report.presenter.DepartmentPresenter;
import com.talnodex.schedule.report.view.adapter.ContactManagerAdapter;
import com.talnodex.util.DisplayUtil2;

import java.util.ArrayList;

public class ContactManagerActivity extends BaseActivity implements ContactManagerView {
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.managers)
    RecyclerView managers;
    DepartmentListPresenter presenter;
    ContactManagerAdapter adapter;

    /**
     * Starts the activity with no extras; nothing here reads the intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_contact_manager);
        ButterKnife.bind(this);

        // The presenter is created after binding and before loadDepartments, the last step of
        // initView.
        presenter = new DepartmentPresenter(this);

        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.guanliyuan_);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        managers.setLayoutManager(manager);
        // Uses the same divider as the template list: 0.5 dp thick and inset 60 dp.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(DisplayUtil2.dip2px(this, 0.5F), Color.parseColor("#dddddd")).setLeftPadding(DisplayUtil2.dip2px(this, 60F));
        managers.addItemDecoration(dividerItemDecoration);
        managers.setVerticalScrollBarEnabled(false);

        presenter.loadDepartments();
    }

    @OnClick(R.id.top_left_text)
    public void onClick() {
        finish();
    }

    @Override
    public void showManagers(ArrayList<Department> departments) {
        // Each call builds a new adapter, so a later list replaces the earlier one rather than
        // adding to it.
        adapter = new ContactManagerAdapter(this, departments);
        managers.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String msg) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, msg);
        }
    }
}
