/*
 * Process-wide gateway for opening a customer's detail screen. A single instance is built on first
 * use and has the application inject a CustomerDetailEntrance into it. Each open call is then
 * forwarded to that entrance with its arguments unchanged. When nothing was injected, every open
 * method returns false instead of throwing, so callers can tell whether the screen was opened.
 */
package com.talnodex.customer.detail;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.talnodex.application.SOSApplication;

import javax.inject.Inject;

/**统一客户详情*/
public class CustomerDetailDelegate implements CustomerDetailEntrance {
    @Inject
    CustomerDetailEntrance crmCustomerDetailEntrance;

    private static CustomerDetailDelegate instance;
    private CustomerDetailDelegate() {
        // Injection runs inside the constructor, so the entrance field is already set, or left
        // null, by the time getInstance first returns.
        SOSApplication.getInstance().inject(this);
    }

    public static CustomerDetailDelegate getInstance() {
        if (instance == null) {
            instance = new CustomerDetailDelegate();
        }
        return instance;
    }

    @Override
    public boolean openFromActivity(Activity activity, String code) {
        if (crmCustomerDetailEntrance == null) {
            return false;
        }
        return crmCustomerDetailEntrance.openFromActivity(activity, code);
    }

    @Override
    public boolean openFromFragment(Fragment fragment, String code) {
        if (crmCustomerDetailEntrance == null) {
            return false;
        }
        return crmCustomerDetailEntrance.openFromFragment(fragment, code);
    }

    @Override
    public boolean openFromFragmentAt(Fragment fragment, String code, int requestCode) {
        if (crmCustomerDetailEntrance == null) {
            return false;
        }
        return crmCustomerDetailEntrance.openFromFragmentAt(fragment, code, requestCode);
    }

    @Override
    public boolean openFromContext(Context context, String id) {
        if (crmCustomerDetailEntrance == null) {
            return false;
        }
        return crmCustomerDetailEntrance.openFromContext(context, id);
    }
}
