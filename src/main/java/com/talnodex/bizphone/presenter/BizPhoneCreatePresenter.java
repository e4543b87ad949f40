/*
 * Builds the meeting call that the create screen shows and hands it to the view to start. The
 * presenter owns one BizPhone, of meeting type from the start, which a saved one may replace. The
 * picker's result, deletions and the record switch all change that call. createCall checks the
 * topic and the people and only then passes the call on.
 */
package com.talnodex.bizphone.presenter;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.bizphone.data.BizPhoneRepository;
import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.bizphone.listener.BizPhonePersonListener;
import com.talnodex.bizphone.ui.BizPhoneCreateView;
import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.config.provider.SchedulerProvider;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers a meeting call: its topic (by default named after the user), the people picked and
 * whether it is recorded, and starts it once it has a topic and people.
 */
public class BizPhoneCreatePresenter implements BizPhonePersonListener {

    private final BizPhoneCreateView view;
    private final BizPhoneRepository repository;
    private final SchedulerProvider schedulers;
    private BizPhone bizPhone = newMeeting();

    public BizPhoneCreatePresenter(BizPhoneCreateView view, BizPhoneRepository repository, SchedulerProvider schedulers) {
        this.view = view;
        this.repository = repository;
        this.schedulers = schedulers;
        view.setPresenter(this);
    }

    private static BizPhone newMeeting() {
        BizPhone meeting = new BizPhone();
        meeting.setType(BizPhone.TYPE_MEETING);
        return meeting;
    }

    public void init() {
        // The topic field starts with the user's name, which the user may change.
        view.setDefaultTopic(UserInfo.getUserInfo().getName());
    }

    public BizPhone getBizPhone() {
        return bizPhone;
    }

    public void restoreBizPhone(BizPhone restored) {
        // A null restore keeps the fresh meeting, so the presenter always holds a call.
        if (restored != null) {
            bizPhone = restored;
        }
    }

    public void refresh() {
        // The view is given a copy, not the same list object the call holds.
        view.showMembers(new ArrayList<BizPhoneMember>(bizPhone.getMembers()));
    }

    public List<BizPhoneMember> getMembers() {
        return bizPhone.getMembers();
    }

    public void onMembersPicked(List<BizPhoneMember> members) {
        // The call gets a fresh list rather than the picker's own list.
        bizPhone.setMembers(new ArrayList<BizPhoneMember>(members));
        refresh();
    }

    /** Leaving the picker keeps the people picked before. */
    public void onPickCancelled() {
        refresh();
    }

    public void setChecked(boolean record) {
        bizPhone.setRecord(record);
    }

    @Override
    public void onDelete(int position) {
        // Positions outside the list, such as -1 or the list's size, are ignored.
        if (position >= 0 && position < bizPhone.getMembers().size()) {
            bizPhone.getMembers().remove(position);
        }
    }

    public void createCall() {
        String topic = view.getTopic();
        // A topic of only spaces counts as empty. The topic is checked before the members, so when
        // both are missing only the topic message shows.
        if (TextUtils.isEmpty(topic.trim())) {
            view.showToast(StringResolver.resolve(R.string.bunengweikong));
            return;
        }
        if (bizPhone.getMembers().isEmpty()) {
            view.showToast(StringResolver.resolve(R.string.qingxuanzecanhuiren));
            return;
        }
        // The trimmed topic is stored, so "  Sales  " is saved as "Sales".
        bizPhone.setCallName(topic.trim());
        view.startCall(bizPhone);
    }
}
