/*
 * Shows a two-party business call: the caller's image, the number, a status or running duration,
 * and a calling animation. Each time the fragment starts it asks the presenter to dial and
 * connect, and the animation runs until a duration arrives or the fragment stops. BizPhoneCmd
 * events with codes 1 and 2 come in through EventBus and are passed to presenter.updateStatus. The
 * presenter drives the view through the CallView methods, and showRedial can restart the whole
 * dial sequence from a button press.
 */
package com.talnodex.bizphone.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.bizphone.entity.BizPhoneCmd;
import com.talnodex.bizphone.widget.FloatMenuBuilder;
import com.talnodex.lib.image.ImageLoader;

import com.talnodex.mgm.R;
import de.greenrobot.event.EventBus;

public class BizPhoneCallFragment extends BaseCallFragment implements CallView {
    @BindView(R.id.btn_over)
    ImageButton mBtnOver;

    @BindView(R.id.iv_icon)
    ImageView mIvIcon;

    @BindView(R.id.tv_org)
    TextView mTvOrg;

    @BindView(R.id.iv_calling)
    ImageView mIvCalling;

    @BindView(R.id.btn_redail)
    ImageButton mBtnRedail;

    @BindView(R.id.ll_redail)
    LinearLayout mLlRedail;

    public static BizPhoneCallFragment newInstance() {
        return new BizPhoneCallFragment();
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy, so BizPhoneCmd events arrive for
     * the fragment's whole life. callWidget is also created here, before the view exists, so
     * initViews can use it as mIvCalling's drawable.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initCallView();
    }

    /**
     * A numeric string is taken as a drawable resource id, for example "2130837504" gives that
     * int; anything else goes to the loader as a path or URL. A null icon also throws
     * NumberFormatException, so it ends in the second branch.
     */
    @Override
    public void showCaller(String icon) {
        try {
            int res = Integer.valueOf(icon);
            ImageLoader.with(getContext()).load(res)
                    .placeholder(R.drawable.empty_photo)
                    .build()
                    .into(mIvIcon);
        } catch (NumberFormatException e) {
            ImageLoader.with(getContext()).load(icon)
                    .placeholder(R.drawable.empty_photo)
                    .build()
                    .into(mIvIcon);
        }
    }

    @Override
    public void setTopic(String topic) {
        mTvTopic.setText(topic);
    }

    @Override
    public void showPhone(String phone) {
        mTvOrg.setText(phone);
    }

    /**
     * status is a string resource id, because setText receives an int. The duration is hidden
     * while the status text is shown.
     */
    @Override
    public void showStatusText(int status) {
        mTvDuration.setVisibility(View.GONE);
        mTvState.setVisibility(View.VISIBLE);
        mTvState.setText(status);
    }

    /**
     * The first duration marks the call as connected: the status and calling animation are hidden
     * and the animation is stopped.
     */
    @Override
    public void showDuration(String duration) {
        mTvState.setVisibility(View.GONE);
        mTvDuration.setVisibility(View.VISIBLE);
        mIvCalling.setVisibility(View.GONE);
        callWidget.stop();

        mTvDuration.setText(duration);
    }

    /**
     * Hides the call details and shows the redial row. A new click listener replaces any earlier
     * one each time this is called.
     */
    @Override
    public void showRedial() {
        mLlRedail.setVisibility(View.VISIBLE);

        setInfoVisibility(View.GONE);

        mBtnRedail.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                // Redial restores the details, resets the status to -1, and then repeats the same
                // dial and connect sequence that onStart runs.
                setInfoVisibility(View.VISIBLE);
                presenter.updateStatus(-1);
                presenter.dial();
                presenter.connect();
            }
        });
    }

    private void setInfoVisibility(int visibility) {
        mTvDuration.setVisibility(visibility);
        mTvState.setVisibility(visibility);
        mTvTopic.setVisibility(visibility);
        mTvOrg.setVisibility(visibility);
        mIvCalling.setVisibility(visibility);
    }

    private void initCallView() {
        callWidget = new FloatMenuBuilder(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_biz_phone_call, container, false);
    }

    @Override
    protected void initViews() {
        mIvCalling.setImageDrawable(callWidget);
    }

    @OnClick(R.id.btn_over)
    public void onOverClick() {
        presenter.finishCall();
    }

    /**
     * Dials and connects on every start, including each return of the fragment to the foreground,
     * and restarts the animation.
     */
    @Override
    public void onStart() {
        super.onStart();
        presenter.dial();
        presenter.connect();
        callWidget.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        callWidget.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 事件
    public void onEventMainThread(BizPhoneCmd event){
        // Only codes 1 and 2 are forwarded as statuses; any other code is ignored. With greenrobot
        // EventBus, the onEventMainThread name makes delivery happen on the main thread, so the
        // presenter can update views directly.
        switch (event.getCode()){
            case 1:
                presenter.updateStatus(1);
                break;
            case 2:
                presenter.updateStatus(2);
                break;
        }

    }
}
