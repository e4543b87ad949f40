/*
 * Chooses which receipt query fills the list: by related object when refId is set, otherwise by
 * customer when the flag matches, otherwise by project.
 */
package com.talnodex.hqcrm.receipt.presenter;

import android.text.TextUtils;

import com.talnodex.hqcrm.customer.ui.CustomerListView;
import com.talnodex.hqcrm.receipt.model.ReceiptRecordPage;

import io.reactivex.Single;

public class CustomerReceiptPresenter extends AbstractReceiptPresenter {

    public CustomerReceiptPresenter(CustomerListView cv) {
        super(cv);
    }

    @Override
    protected Single<ReceiptRecordPage> createRequest() {
        Single<ReceiptRecordPage> request;
        if (!TextUtils.isEmpty(refId)) { // load data by ref
            request = api.getRefReceiptPlans(refId, refType, pageIndex, 30);
        } else if (isFlagged()) { // load data by customer
            request = api.getCustomerReceiptPlans(customerCode, pageIndex, 30);
        } else { // load data by project
            // The project query takes no page arguments, so pageIndex is not sent on this path.
            request = api.getProjectReceiptPlans(projectId);
        }
        return request;
    }
}
