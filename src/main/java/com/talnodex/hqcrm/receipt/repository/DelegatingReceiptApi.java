/*
 * Implements ReceiptApi by forwarding every call, with the same arguments, to the ReceiptApi
 * passed in at construction, and returns that delegate's Single as it is, with no caching, retry
 * or threading of its own.
 */
package com.talnodex.hqcrm.receipt.repository;

import com.talnodex.hqcrm.receipt.model.ReceiptPlanPage;
import com.talnodex.hqcrm.receipt.model.ReceiptPlanSummary;
import com.talnodex.hqcrm.receipt.model.ReceiptRecordPage;

import io.reactivex.Single;

import java.util.List;

public class DelegatingReceiptApi implements ReceiptApi {

    /**
     * Set only in the constructor; a null delegate makes each method throw a NullPointerException
     * on its first call.
     */
    private ReceiptApi delegate;

    /**
     * ReceiptPlanPresenter passes a RemoteReceiptApi, but any ReceiptApi implementation can be
     * passed instead.
     */
    public DelegatingReceiptApi(ReceiptApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public Single<ReceiptPlanPage> getProjectReceipts(String projectId) {
        return delegate.getProjectReceipts(projectId);
    }

    @Override
    public Single<ReceiptPlanPage> getCustomerReceipts(String customerCode, int pageIndex, int pageSize) {
        return delegate.getCustomerReceipts(customerCode, pageIndex, pageSize);
    }

    @Override
    public Single<ReceiptRecordPage> getProjectReceiptPlans(String projectId) {
        return delegate.getProjectReceiptPlans(projectId);
    }

    /**
     * Paging arguments pass through untouched, so page numbering follows the caller; the
     * presenters start at 1.
     */
    @Override
    public Single<ReceiptRecordPage> getCustomerReceiptPlans(String customerCode, int pageIndex, int pageSize) {
        return delegate.getCustomerReceiptPlans(customerCode, pageIndex, pageSize);
    }

    @Override
    public Single<ReceiptPlanPage> getRefReceipts(String refCode, String refType, int pageIndex, int pageSize) {
        // refCode is forwarded by position; the remote implementation sends it under the key
        // refId.
        return delegate.getRefReceipts(refCode, refType, pageIndex, pageSize);
    }

    @Override
    public Single<ReceiptRecordPage> getRefReceiptPlans(String refCode, String refType, int pageIndex, int pageSize) {
        return delegate.getRefReceiptPlans(refCode, refType, pageIndex, pageSize);
    }

    @Override
    public Single<List<ReceiptPlanSummary>> getCustomerPlansWithoutRef(String customerCode) {
        return delegate.getCustomerPlansWithoutRef(customerCode);
    }

    @Override
    public Single<List<ReceiptPlanSummary>> getProjectPlansWithoutRef(String projectId) {
        return delegate.getProjectPlansWithoutRef(projectId);
    }
}
