/*
 * Uses the same branch order as the customer presenter, related object first, then customer when
 * flagged, then project, but calls the ReceiptApi methods that return ReceiptPlanPage.
 */
package com.talnodex.hqcrm.receipt.presenter;

import android.text.TextUtils;

import com.talnodex.hqcrm.customer.ui.CustomerListView;
import com.talnodex.hqcrm.receipt.model.ReceiptPlanPage;

import io.reactivex.Single;

public class ProjectReceiptPresenter extends AbstractReceiptPresenter {

    public ProjectReceiptPresenter(CustomerListView cv) {
        super(cv);
    }

    @Override
    protected Single<ReceiptPlanPage> createRequest() {
        Single<ReceiptPlanPage> request;
        if (!TextUtils.isEmpty(refId)) { // load data by ref
            // Pages are requested 30 rows at a time; only the ref and customer paths send
            // pageIndex.
            request = api.getRefReceipts(refId, refType, pageIndex, 30);
        } else if (isFlagged()) { // load data by customer
            request = api.getCustomerReceipts(customerCode, pageIndex, 30);
        } else { // load data by project
            request = api.getProjectReceipts(projectId);
        }
        return request;
    }
}
