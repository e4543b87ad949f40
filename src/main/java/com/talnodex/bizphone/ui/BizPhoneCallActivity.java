/*
 * Hosts a two-party call or a meeting call, chosen from the BizPhone passed to start. start
 * records the call type as 1 when the phone's type is "0" and 2 otherwise. onCreate picks the
 * matching CallView fragment unless one already exists from a recreation, then gives it and the
 * BizPhone to a BizPhoneCallPresenter. While BizPhoneService reports itself running, onStart and
 * onStop call BizPhoneService.start with 1 and 0 respectively.
 */
package com.talnodex.bizphone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.bizphone.data.BizPhoneFactory;
import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.presenter.BizPhoneCallPresenter;
import com.talnodex.bizphone.service.BizPhoneService;
import com.talnodex.common.data.source.CommonFactory;
import com.talnodex.lib.common.utils.StringUtils;

import com.talnodex.mgm.R;

/**
 * 通话
 */
public class BizPhoneCallActivity extends UserTrackActivity {

    /**
     * The flags are ORed together; with none given, flag stays 0 and setFlags(0) clears any
     * default flags. For example, passing FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP sets
     * both.
     */
    public static void start(Context context, BizPhone bizPhone, int... flags) {
        Intent intent = new Intent(context, BizPhoneCallActivity.class);
        intent.putExtra("KEY_TYPE",  StringUtils.isEqual(bizPhone.getType(), "0") ? 1 : 2);
        intent.putExtra("KEY_TARGET", bizPhone);
        int flag = 0;
        for (int i : flags)
            flag |= i;

        intent.setFlags(flag);
        context.startActivity(intent);
    }

    private BizPhoneCallPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_phone_call);
        ButterKnife.bind(this);

        // After a configuration change the fragment manager has already restored the fragment, so
        // it is reused instead of adding a second one to contentFrame.
        CallView view = (CallView) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (null == view) {
            // A missing KEY_TYPE defaults to 1, which selects the two-party call fragment.
            int callType = getIntent().getIntExtra("KEY_TYPE", 1);
            view = createFragment(callType);

            // The CallView is cast to Fragment, so every type createFragment returns must also be
            // a Fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, (Fragment) view).commit();
        }

        // A presenter is built on every onCreate, including a recreation, and is handed whichever
        // view was found or created above.
        presenter = new BizPhoneCallPresenter(this, view, BizPhoneFactory.create(), CommonFactory.create(),
                (BizPhone)getIntent().getSerializableExtra("KEY_TARGET"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(BizPhoneService.ISRUNNING){
            BizPhoneService.start(this, 1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(BizPhoneService.ISRUNNING){
            BizPhoneService.start(this, 0);
        }
    }

    /**
     * Only type 1 gives the call fragment; every other value, including 2, gives the meeting
     * fragment.
     */
    private CallView createFragment(int type) {
        if (type == 1) {
            return BizPhoneCallFragment.newInstance();
        } else {
            return BizPhoneMeetingFragment.newInstance();
        }
    }

    @OnClick(R.id.btn_minimize)
    public void onClick() {
        finish();
    }
}
