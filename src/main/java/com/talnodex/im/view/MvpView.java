package com.talnodex.im.view;

import com.talnodex.im.model.bean.ContactInfo;

/**
 * A page driven by a presenter: loading shown and hidden, the contact loaded, and letting go of
 * what it holds when the presenter leaves it.
 */
public interface MvpView {

    void showLoading();

    void hideLoading();

    void showName(ContactInfo contact);

    void releaseResources();
}
