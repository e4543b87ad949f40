package com.talnodex.bizphone.ui;

import android.support.v4.app.FragmentActivity;

import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.bizphone.presenter.BizPhoneCreatePresenter;

import java.util.List;

/**
 * The screen that makes a meeting call: its topic and the people to call.
 */
public interface BizPhoneCreateView {

    void setPresenter(BizPhoneCreatePresenter presenter);

    void startCall(BizPhone bizPhone);

    String getTopic();

    void setDefaultTopic(String name);

    void showMembers(List<BizPhoneMember> list);

    void openMemberPicker();

    void showToast(String message);

    FragmentActivity getActivity();

    /** Closes the screen. */
    default void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
