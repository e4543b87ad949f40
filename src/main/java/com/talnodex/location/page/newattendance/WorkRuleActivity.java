/*
 * Shows the user's attendance rules as a list, with panels for rest days, unconfigured attendance
 * and an empty rule list. initView wires the views, then creates an AttendRulePresenter with this
 * activity as its view and asks it to load. Results arrive through showSignInfo and errors through
 * showError. The history row opens the attendance detail screen for the logged-in employee, and
 * the top-left text closes the screen.
 */
package com.talnodex.location.page.newattendance;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.data.UserInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.util.ToastUtils;
import com.talnodex.location.page.newattendance.adapter.WorkRuleAdapter;
import com.talnodex.location.page.newattendance.model.entity.AttendanceInfo;
import com.talnodex.location.page.newattendance.model.entity.RuleItem;
import com.talnodex.location.page.newattendance.presenter.AttendRulePresenter;
import com.talnodex.location.page.newattendance.view.AttendanceListView;
import com.talnodex.mgm.R;
import com.talnodex.report.module.sign.view.impl.AttendDetailActivity;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class WorkRuleActivity extends BaseActivity implements View.OnClickListener,AttendanceListView {

    private LinearLayout loadRestLayout;
    private TextView noTipText;
    private RelativeLayout noDataLayout;
    private RecyclerView recyclerView;

    private AttendRulePresenter presenter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_work_rule);

        RelativeLayout historyRuleLayout = (RelativeLayout) findViewById(R.id.history_rule_rl);
        historyRuleLayout.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);
        TextView topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setOnClickListener(this);
        loadRestLayout = (LinearLayout) findViewById(R.id.load_rest_linear);
        noDataLayout = (RelativeLayout) findViewById(R.id.nodata_rl);
        noTipText = (TextView) findViewById(R.id.tv_notip);

        // The views above must be found before the presenter loads, since the show methods write
        // to them.
        presenter = new AttendRulePresenter(this);
        presenter.loadData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int resId = v.getId();
        if(resId == R.id.history_rule_rl){
            AttendDetailActivity.start(this, UserInfo.getUserInfo().getEmpCode());
        }else if(resId == R.id.top_left_text){
            finish();
        }
    }

    @Override
    public void showSignInfo(AttendanceInfo attendanceInfo) {
        // A null result changes nothing on screen.
        if (null != attendanceInfo) {
            // The rest-day check runs first, so a rest day that is also unconfigured shows the
            // rest panel without the not-configured text.
            if (attendanceInfo.isRestDay()) {
                loadRestLayout.setVisibility(View.VISIBLE);
            } else if (!attendanceInfo.isConfigured()) {
                loadRestLayout.setVisibility(View.VISIBLE);
                noTipText.setText(StringResolver.getString(R.string.shangweipeizhikaoqin));
            } else {
                WorkRuleAdapter adapter
                        = new WorkRuleAdapter(this ,attendanceInfo.getRuleItems());
                recyclerView.setAdapter(adapter);
                // A configured day whose rule list is empty still gets an adapter, and it also
                // shows the no-data panel.
                showEmptyStateIfNeeded(attendanceInfo.getRuleItems());
            }
        }
    }

    private void showEmptyStateIfNeeded(List<RuleItem> items) {
        // Panels are only ever made visible here. A non-empty list leaves the no-data panel as it
        // was.
        if (CollectionUtils.isEmpty(items)) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Null stands for no rules, so an error goes through the same empty-list check before the
        // message is shown as a toast.
        showEmptyStateIfNeeded((List<RuleItem>) null);
        ToastUtils.showToast(this, errorMsg);
    }
}
