/*
 * A test screen with back, download and upload buttons. Its initData and setupData hooks are
 * empty, and initView inflates the layout and binds the click handler.
 */
package com.talnodex.debugsetting.pages;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.debugsetting.base.DebugSettingBaseActivity;
import com.talnodex.mgm.R;

public class OrganizationTestActivity extends DebugSettingBaseActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_test_comoon_fuction);
        ButterKnife.bind(this);
    }

    @Override
    protected void setupData() {
    }

    @OnClick({R.id.tv_back, R.id.btn_download, R.id.btn_upload})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // All three buttons reach this handler, but only tv_back has an effect, closing the
        // screen. Download and upload taps change nothing.
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }
}
