/*
 * Declares the receipt queries the presenters use: plan and receipt-record lookups by project,
 * customer or related object, each returning a Single that yields one result.
 */
package com.talnodex.hqcrm.receipt.repository;

import com.talnodex.hqcrm.receipt.model.ReceiptPlanPage;
import com.talnodex.hqcrm.receipt.model.ReceiptPlanSummary;
import com.talnodex.hqcrm.receipt.model.ReceiptRecordPage;

import io.reactivex.Single;

import java.util.List;

public interface ReceiptApi {
    // 根据商机ID来获取计划
    Single<ReceiptPlanPage> getProjectReceipts(String projectId);

    // 根据客户 来获取计划
    Single<ReceiptPlanPage> getCustomerReceipts(String customerCode, int pageIndex, int pageSize);

    // 根据商机ID来获取回款
    Single<ReceiptRecordPage> getProjectReceiptPlans(String projectId);

    // 根据客户 来获取回款
    Single<ReceiptRecordPage> getCustomerReceiptPlans(String customerCode, int pageIndex, int pageSize);

    // 根据关联对象来获取计划
    Single<ReceiptPlanPage> getRefReceipts(String refCode, String refType, int pageIndex, int pageSize);

    // 根据关联对象来获取回款
    Single<ReceiptRecordPage> getRefReceiptPlans(String refCode, String refType, int pageIndex, int pageSize);

    /**
     * An unpaged list of plan summaries for a customer; the remote implementation calls the
     * customer without-ref plan endpoint.
     */
    Single<List<ReceiptPlanSummary>> getCustomerPlansWithoutRef(String customerCode);

    /**
     * The project counterpart of getCustomerPlansWithoutRef, also unpaged.
     */
    Single<List<ReceiptPlanSummary>> getProjectPlansWithoutRef(String projectId);
}
