package com.talnodex.bizphone.ui;

import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.presenter.BizPhoneListPresenter;

import java.util.List;

/**
 * The list of the user's calls, as its presenter drives it.
 */
public interface BizPhoneListView {

    void setPresenter(BizPhoneListPresenter presenter);

    /** Opens the call screen, which makes the call. */
    void startCall(BizPhone bizPhone);

    void showList(List<BizPhone> list, boolean isLastPage, boolean isFirstPage);
}
