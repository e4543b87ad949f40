package com.talnodex.hqcrm.receipt.repository;

import com.talnodex.hqcrm.receipt.model.ReceiptPlanPage;
import com.talnodex.hqcrm.receipt.model.ReceiptPlanSummary;
import com.talnodex.hqcrm.receipt.model.ReceiptRecordPage;

import io.reactivex.r;

import java.util.List;

/**
 * Forwards every call unchanged to the wrapped ReceiptApi and adds no behaviour of its own.
 * Passing another delegate swaps the implementation without touching callers.
 */
public class DelegatingReceiptApi implements ReceiptApi {

    private ReceiptApi delegate;

    public DelegatingReceiptApi(ReceiptApi delegate) {
        // A null delegate is accepted here and only fails with a NullPointerException on the first
        // forwarded call.
        this.delegate = delegate;
    }

    @Override
    public r<ReceiptPlanPage> getProjectReceipts(String projectId) {
        return delegate.getProjectReceipts(projectId);
    }

    @Override
    public r<ReceiptPlanPage> getCustomerReceipts(String customerCode, int pageIndex, int pageSize) {
        return delegate.getCustomerReceipts(customerCode, pageIndex, pageSize);
    }

    @Override
    public r<ReceiptRecordPage> getProjectReceiptPlans(String projectId) {
        return delegate.getProjectReceiptPlans(projectId);
    }

    @Override
    public r<ReceiptRecordPage> getCustomerReceiptPlans(String customerCode, int pageIndex, int pageSize) {
        return delegate.getCustomerReceiptPlans(customerCode, pageIndex, pageSize);
    }

    @Override
    public r<ReceiptPlanPage> getRefReceipts(String refCode, String refType, int pageIndex, int pageSize) {
        return delegate.getRefReceipts(refCode, refType, pageIndex, pageSize);
    }

    @Override
    public r<ReceiptRecordPage> getRefReceiptPlans(String refCode, String refType, int pageIndex, int pageSize) {
        return delegate.getRefReceiptPlans(refCode, refType, pageIndex, pageSize);
    }

    @Override
    public r<List<ReceiptPlanSummary>> getCustomerPlansWithoutRef(String customerCode) {
        return delegate.getCustomerPlansWithoutRef(customerCode);
    }

    @Override
    public r<List<ReceiptPlanSummary>> getProjectPlansWithoutRef(String projectId) {
        return delegate.getProjectPlansWithoutRef(projectId);
    }
}
