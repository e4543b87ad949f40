/*
 * Shows a meeting call's details by reusing the single-call detail screen with a meeting layout
 * and an extra fragment that lists participants. start passes the detail id and the customer id
 * and name as extras. The inherited presenter loads the detail and returns members through
 * showMembers and topic changes through onTopicChanged. The footer offers calling again, which
 * starts a single call to the first member under the same call name, and adding a record to this
 * detail.
 */
package com.talnodex.bizphone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.talnodex.mgm.R;
import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.bizphone.presenter.CallDetailPresenter;

import java.util.List;

public class MeetingCallDetailActivity extends SingleCallDetailActivity implements CallDetailPresenter.CallDetailView {
    private MeetingMembersFragment membersFragment;//参会人员列表

    public static void start(Context context, String detailId, String crmCustomerId, String customerName) {
        Intent intent = new Intent(context, MeetingCallDetailActivity.class);
        intent.putExtra("PARAM_DETAILID", detailId);
        intent.putExtra("PARAM_CRMPROJECTID", crmCustomerId);
        intent.putExtra("PARAM_CRMPROJECTNAME", customerName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bizphone_meetingcalldetail;
    }

    @Override
    public void loadDetail() {
        // Asks the inherited presenter for the detail matching the inherited detailId.
        presenter.loadDetail(detailId);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The members fragment is set up only after the base initialisation has run.
        initFragment();
    }

    private void initFragment() {
        // After recreation the fragment manager restores the members fragment under its tag, so it
        // is looked up before a new one is made; this keeps a single participant list in
        // fragment_members.
        if (membersFragment == null) {
            membersFragment = (MeetingMembersFragment) getSupportFragmentManager().findFragmentByTag("MEMBERSFRAGMENT_TAG");
        }
        if (membersFragment == null) {
            membersFragment = MeetingMembersFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_members, membersFragment, "MEMBERSFRAGMENT_TAG").commit();
        }
    }

    @Override
    public void showMembers(List<BizPhoneMember> members) {
        // Forwards the list to the participants fragment, which swaps it into its adapter and
        // redraws.
        membersFragment.setMembers(members);
    }

    /**
     * 再次呼叫
     */
    @OnClick(2131493241)
    @Override
    public void onCallAgainClick(View v) {
        // The redial is always a single call of type "0", even from a meeting, and dials only the
        // first member.
        BizPhone redial = new BizPhone();
        redial.setType("0"); //单呼
        // Without loaded details the tap does nothing.
        if (bizPhone != null) {
            redial.setCallName(bizPhone.getCallName());
            BizPhoneMember bizPhoneMember = bizPhone.getFirstMember();
            bizPhoneMember.setCallName(bizPhone.getCallName());
            redial.getMembers().add(bizPhoneMember);
            BizPhoneCallActivity.start(this, redial);
        }
    }

    /**
     * 添加记录
     */
    @OnClick(2131493242)
    @Override
    public void onAddRecordClick(View v) {
        presenter.addRecord(this, detailId);
    }

    @Override
    public void onTopicChanged(String topic) {
        // Topic changes from the presenter are shown in the inherited base fragment's topic text.
        baseFragment.setTopicText(topic);
    }
}
