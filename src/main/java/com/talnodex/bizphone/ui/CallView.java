package com.talnodex.bizphone.ui;

import android.support.annotation.StringRes;

import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.bizphone.presenter.BizPhoneCallPresenter;

import java.util.List;

/**
 * The screen of a call being made (a single call or a meeting), as its presenter drives it.
 */
public interface CallView {

    void setPresenter(BizPhoneCallPresenter presenter);

    String getTitle();

    void setTopic(String topic);

    void showCaller(String icon);

    void showMembers(List<BizPhoneMember> members);

    void showPhone(String phone);

    void showStatusText(@StringRes int statusText);

    void showDuration(String duration);

    /** The call failed: the screen offers to dial again. */
    default void showRedial() {
    }

    /** The call is over: the floating call window goes. */
    void finishCall();

    /** The call screen closes. */
    default void onFinish() {
    }
}
