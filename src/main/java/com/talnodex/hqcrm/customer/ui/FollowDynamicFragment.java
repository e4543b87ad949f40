/*
 * Builds a CustomerWorkRecordFragment subclass whose arguments carry the customer code under
 * "customer_code" and the detail under "customer_detail".
 */
package com.talnodex.hqcrm.customer.ui;

import android.os.Bundle;

import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.page.detail.workrecord.CustomerWorkRecordFragment;

public class FollowDynamicFragment extends CustomerWorkRecordFragment {
    public static FollowDynamicFragment newInstance2(String customerCode, CustomerDetail detail) {
        FollowDynamicFragment fragment = new FollowDynamicFragment();
        Bundle arguments = new Bundle();
        arguments.putString("customer_code", customerCode);
        // The detail is stored as a Parcelable, so CustomerDetail must implement that interface.
        arguments.putParcelable("customer_detail", detail);
        fragment.setArguments(arguments);
        return fragment;
    }
}
