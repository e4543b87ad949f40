/*
 * Declares the customer list presenter's contract: offer add options from a fragment, accept a
 * header view, and report whether adding is enabled.
 */
package com.talnodex.deprecated._customer.presenter;

import android.support.v4.app.Fragment;
import android.view.View;

import com.talnodex.base.mvp.MvpView;
import com.talnodex.deprecated._customer.view.CustomerListView;

public interface ICustomerPresenter extends MvpView<CustomerListView> {

    void showAddOptions(Fragment fragment);

    void addHeader(View view);

    boolean isEnabled();
}
