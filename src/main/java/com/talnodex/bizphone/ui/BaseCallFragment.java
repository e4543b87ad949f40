/*
 * Abstract base for call screens. It binds the topic, state and duration views with ButterKnife,
 * then calls the subclass's initViews. Its presenter is started in onStart and stopped in onStop.
 * The CallView display methods default to doing nothing, for subclasses to override. finishCall
 * sends CLOSE to BizPhoneService.
 */
package com.talnodex.bizphone.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.bizphone.presenter.BizPhoneCallPresenter;
import com.talnodex.bizphone.service.BizPhoneService;
import com.talnodex.bizphone.widget.FloatMenuBuilder;
import com.talnodex.fragment.BaseFragment;

import com.talnodex.mgm.R;

import java.util.List;

public abstract class BaseCallFragment extends BaseFragment implements CallView {

    @BindView(R.id.tv_topic)
    TextView mTvTopic;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;

    protected BizPhoneCallPresenter presenter;
    protected FloatMenuBuilder callWidget;

    @Override
    public String getTitle() {
        return getString(R.string.wo);
    }

    @Override
    public void onStart() {
        super.onStart();
        // setPresenter must be called before onStart, or this line throws NullPointerException.
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs before initViews, so subclasses can use the bound views there.
        ButterKnife.bind(this, view);
        initViews();
    }

    protected abstract void initViews();

    @Override
    public void showCaller(String icon) {
    }

    @Override
    public void showMembers(List<BizPhoneMember> members) {

    }

    @Override
    public void showPhone(String phone) {
    }

    @Override
    public void showDuration(String duration) {
    }

    @Override
    public void showStatusText(@StringRes int statusText) {
    }

    @Override
    public void finishCall() {
        // CLOSE makes the service destroy its floating menu and stop itself.
        BizPhoneService.start(getContext(), BizPhoneService.CLOSE);
    }

    @Override
    public void setPresenter(BizPhoneCallPresenter presenter) {
        this.presenter = presenter;
    }

}
