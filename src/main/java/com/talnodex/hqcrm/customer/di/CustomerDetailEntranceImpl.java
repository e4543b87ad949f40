/*
 * Implements CustomerDetailEntrance by passing each open request and its customer code straight to
 * a static start method on the com.talnodex.hqcrm.customer.ui CustomerDetailActivity. The method
 * used depends on whether the caller holds an Activity, a Fragment or a Context. No method checks
 * its arguments, and each returns true once the start call returns.
 */
package com.talnodex.hqcrm.customer.di;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.talnodex.customer.detail.CustomerDetailEntrance;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;

/**
 * 描述：客户详情页入口
 */
public class CustomerDetailEntranceImpl implements CustomerDetailEntrance {
    /**
     * Opens CustomerDetailActivity from com.talnodex.hqcrm.customer.ui, not the class of the same
     * name in com.talnodex.customer.page.detail. It always returns true.
     */
    @Override
    public boolean openFromActivity(Activity activity, String customerCode) {
        CustomerDetailActivity.startWithActivity(activity, customerCode);
        return true;
    }

    @Override
    public boolean openFromFragment(Fragment fragment, String customerCode) {
        CustomerDetailActivity.startWithFragment(fragment, customerCode);
        return true;
    }

    @Override
    public boolean openFromFragmentAt(Fragment fragment, String customerCode, int requestCode) {
        // Unlike the other three methods, this one passes the caller's requestCode along, and it
        // calls a different start method, startRestoreWithFragment.
        CustomerDetailActivity.startRestoreWithFragment(fragment, customerCode, requestCode);
        return true;
    }

    @Override
    public boolean openFromContext(Context context, String customerCode) {
        CustomerDetailActivity.startWithContext(context, customerCode);
        return true;
    }
}
