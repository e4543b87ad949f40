/*
 * Implements ReceiptApi against the CRM HTTP endpoints. Each method packs its arguments into
 * RequestParams and passes them, with a URL from ReceiptUrls, to CrmRequests, which returns a
 * Single typed by the class or TypeToken given. Paged lookups send pageIndex and pageSize, while
 * project lookups send only projectId. Methods named Receipts call plan URLs and return
 * ReceiptPlanPage; methods named ReceiptPlans call receipt-record URLs and return
 * ReceiptRecordPage.
 */
package com.talnodex.hqcrm.receipt.repository;

import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.receipt.model.ReceiptPlanPage;
import com.talnodex.hqcrm.receipt.model.ReceiptPlanSummary;
import com.talnodex.hqcrm.receipt.model.ReceiptRecordPage;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import io.reactivex.Single;

import java.util.List;

/**
 * 回款
 */

public class RemoteReceiptApi implements ReceiptApi {

    // 根据商机ID来获取计划
    @Override
    public Single<ReceiptPlanPage> getProjectReceipts(String projectId) {
        // Only projectId is sent, with no pageIndex or pageSize keys.
        RequestParams params = RequestParamsBuilder.builder()
                .put("projectId", projectId).build();
        return CrmRequests.observeClass(ReceiptUrls.getPlanByProjectUrl(), params, ReceiptPlanPage.class);
    }

    // 根据客户 来获取计划
    @Override
    public Single<ReceiptPlanPage> getCustomerReceipts(String customerCode, int pageIndex, int pageSize) {
        // The keys must match the server's parameter names exactly; pageIndex and pageSize go in
        // as the caller's ints, for example 2 and 30 after one load-more in a presenter.
        RequestParams params = RequestParamsBuilder.builder()
                .put("customerCode", customerCode)
                .put("pageIndex", pageIndex)
                .put("pageSize", pageSize)
                .build();
        return CrmRequests.observeClass(ReceiptUrls.getPlanByCustomerUrl(), params, ReceiptPlanPage.class);
    }

    // 根据商机ID来获取回款
    @Override
    public Single<ReceiptRecordPage> getProjectReceiptPlans(String projectId) {
        RequestParams params = RequestParamsBuilder.builder().put("projectId", projectId).build();
        return CrmRequests.observeClass(ReceiptUrls.getReceiptByProjectUrl(), params, ReceiptRecordPage.class);
    }

    // 根据客户 来获取回款
    @Override
    public Single<ReceiptRecordPage> getCustomerReceiptPlans(String customerCode, int pageIndex, int pageSize) {
        RequestParams params = RequestParamsBuilder.builder()
                .put("customerCode", customerCode)
                .put("pageIndex", pageIndex)
                .put("pageSize", pageSize)
                .build();
        return CrmRequests.observeClass(ReceiptUrls.getReceiptByCustomerUrl(), params, ReceiptRecordPage.class);
    }

    // 根据关联对象来获取计划
    @Override
    public Single<ReceiptPlanPage> getRefReceipts(String refCode, String refType, int pageIndex, int pageSize) {
        // The refCode argument is sent under the key refId, which matches the presenters' refId
        // field.
        RequestParams params = RequestParamsBuilder.builder()
                .put("refId", refCode)
                .put("refType", refType)
                .put("pageIndex", pageIndex)
                .put("pageSize", pageSize)
                .build();
        return CrmRequests.observeClass(ReceiptUrls.getPlanByRefUrl(), params, ReceiptPlanPage.class);
    }

    // 根据关联对象来获取回款
    @Override
    public Single<ReceiptRecordPage> getRefReceiptPlans(String refCode, String refType, int pageIndex, int pageSize) {
        // Uses the same keys as getRefReceipts; only the URL and the result class differ.
        RequestParams params = RequestParamsBuilder.builder()
                .put("refId", refCode)
                .put("refType", refType)
                .put("pageIndex", pageIndex)
                .put("pageSize", pageSize)
                .build();
        return CrmRequests.observeClass(ReceiptUrls.getReceiptByRefUrl(), params, ReceiptRecordPage.class);
    }

    @Override
    public Single<List<ReceiptPlanSummary>> getCustomerPlansWithoutRef(String customerCode) {
        RequestParams params = RequestParamsBuilder.builder()
                .put("customerCode", customerCode)
                .build();
        // observeType takes a Gson TypeToken because a Class literal cannot carry the List element
        // type; the empty braces make an anonymous subclass, so the generic argument survives
        // erasure.
        return CrmRequests.observeType(ReceiptUrls.getPlanByCustomerWithoutRefUrl(), params,
                new TypeToken<List<ReceiptPlanSummary>>() {
                });
    }

    @Override
    public Single<List<ReceiptPlanSummary>> getProjectPlansWithoutRef(String projectId) {
        RequestParams params = RequestParamsBuilder.builder()
                .put("projectId", projectId)
                .build();
        // Has the same request shape as the customer variant, keyed by projectId and sent to the
        // project without-ref URL.
        return CrmRequests.observeType(ReceiptUrls.getPlanByProjectWithoutRefUrl(), params,
                new TypeToken<List<ReceiptPlanSummary>>() {
                });
    }
}
