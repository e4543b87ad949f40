/*
 * A demo screen that shows sample text inside an HPageStatusLayout and lets five buttons switch
 * that layout between page states. onCreate runs setupPlaceholder, which is empty, then initView
 * to inflate and bind views, then setDemoData. setDemoData writes to tvData, so it must stay after
 * initView.
 */
package com.talnodex.debugsetting.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;
import com.talnodex.widget.page_status.HPageStatusLayout;
import com.talnodex.widget.page_status.PageStatus;

public class PageStatusActivity extends UserTrackActivity {
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.psl_status)
    HPageStatusLayout pslStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPlaceholder();
        initView();
        setDemoData();
    }

    private void setupPlaceholder() {
    }

    private void initView() {
        setContentView(R.layout.activity_page_status);
        ButterKnife.bind(this);
    }

    private void setDemoData() {
        tvData.setText("data data data data data data data data data data data ");
    }

    @OnClick({R.id.bt_normal, R.id.bt_empty, R.id.bt_connect_failed, R.id.bt_permission_deny, R.id.bt_server_maintaining})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Each tap sets exactly one PageStatus on pslStatus, and how each state is shown is left
        // to HPageStatusLayout. Any other ID leaves the current status unchanged.
        if (view.getId() == R.id.bt_normal) {
            pslStatus.setStatus(PageStatus.NORMAL);
        } else if (view.getId() == R.id.bt_empty) {
            pslStatus.setStatus(PageStatus.EMPTY);
        } else if (view.getId() == R.id.bt_connect_failed) {
            pslStatus.setStatus(PageStatus.CONNECTION_FAILURE);
        } else if (view.getId() == R.id.bt_permission_deny) {
            pslStatus.setStatus(PageStatus.PERMISSION_DENY);
        } else if (view.getId() == R.id.bt_server_maintaining) {
            pslStatus.setStatus(PageStatus.SERVER_MAINTAINING);
        }
    }

}
