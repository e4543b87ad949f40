/*
 * Hosts the screen for creating a business phone call: it shows a title bar and places a
 * BizPhoneCreateFragment in the content frame. It then builds a BizPhoneCreatePresenter over that
 * fragment, the shared repository and the scheduler provider, which joins the fragment's view work
 * to the presenter's logic. The only click handled is on top_left_text, and it closes the screen.
 */
package com.talnodex.bizphone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.bizphone.data.BizPhoneRepository;
import com.talnodex.bizphone.presenter.BizPhoneCreatePresenter;
import com.talnodex.common.helper.scheduler.SchedulerProvider;

import com.talnodex.mgm.R;

public class BizPhoneCreateActivity extends UserTrackActivity {
    @BindView(R.id.radio)
    TextView mTopActivityName;
    @BindView(R.id.et_content)
    TextView mTopRightText;

    private BizPhoneCreatePresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, BizPhoneCreateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_phone_create);
        ButterKnife.bind(this);

        initTopBar();
        // After a recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when none is found, which keeps two fragments from stacking in contentFrame.
        BizPhoneCreateFragment fragment = (BizPhoneCreateFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if(fragment == null){
            fragment = BizPhoneCreateFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, fragment).commit();
        }
        // A new presenter is built on each onCreate, even for a restored fragment, so it wraps the
        // fragment that is currently in the frame.
        presenter = new BizPhoneCreatePresenter(fragment, BizPhoneRepository.getInstance(), SchedulerProvider.getInstance());
    }

    private void initTopBar() {
        mTopRightText.setVisibility(View.GONE);
        mTopActivityName.setText(R.string.title_activity_biz_phone_create);
    }

    @OnClick(R.id.top_left_text)
    @Instrumented
    public void onClick(View view) {
        // Reports the tap to the analytics agent before handling it.
        VdsAgent.onClick(this, view);
        int i = view.getId();
        if (i == R.id.top_left_text) {
            finish();
        }
    }
}
