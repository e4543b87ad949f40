/*
 * Declares the asynchronous customer operations as RxJava types. Each query returns a Single that
 * emits one result or an error. The three actions with no result (updateStatus, stopFollow and
 * setTakenLimit) return a Completable that only signals completion or failure. Results reach
 * callers only through subscription.
 */
package com.talnodex.hqcrm.customer.datasource;

import com.google.gson.JsonObject;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.hqcrm.customer.model.CustomerFollowLimit;
import com.talnodex.hqcrm.customer.model.ProjectItem;
import com.talnodex.hqcrm.customer.model.VipListResponse;
import com.talnodex.hqcrm.order.model.OrderListPage;
import com.talnodex.hqcrm.project.repo.entity.ContractSummary;
import com.talnodex.hqcrm.project.repo.entity.ExpenseList;
import com.talnodex.hqcrm.project.repo.entity.StatisticsSummary;
import com.talnodex.hqcrm.publicsea.entity.CluePoolList;
import com.talnodex.hqcrm.publicsea.entity.EmployeeCodeList;
import com.talnodex.hqcrm.publicsea.entity.FollowUpMenuData;

import io.reactivex.Single;

import java.util.List;

/**
 * CustomerApiWrapper implements this interface by forwarding to another instance, so any method
 * added here also needs a forwarding body there.
 */
public interface CustomerApi {

    io.reactivex.Completable updateStatus(String customerCode, boolean b);
    Single<EmployeeCodeList> getCustomerBase(String customerCode);

    Single<List<ProjectItem>> listCustomers(String customerCode, int count);

    /**
     * Paging is given as two ints, an element count followed by a start index.
     */
    Single<VipListResponse> getCustomerPage(String customerCode, int elementCount, int startIndex);

    /**
     * Same paging pair as getCustomerPage, followed by a String order argument.
     */
    Single<OrderListPage> listOrders(String customerCode, int elementCount, int startIndex, String order);

    /**
     * Unlike most methods here, this one takes a clue code and a table code instead of a customer
     * code. The wrapper still uses its first argument as the key when it clears the local cache.
     */
    Single<CluePoolList> getCustomerInfo(String clueCode, String tableCode);

    Single<FollowUpMenuData> getCustomerTip(String customerCode, String empCode, String customerType);

    Single<Boolean> checkCustomer(String customerCode);

    Single<CustomerFollowLimit> getCustomerSummary(String customerCode, String employeeCode);

    Single<JsonObject> getCustomerExtra(String customerCode, String customerType, String employeeAuth);

    Single<Boolean> isExceed(String customerCode);

    io.reactivex.Completable stopFollow(String customerCode);

    Single<Boolean> checkAccurate(String customerCode);

    Single<CustomerDetail> getCustomerDetail(String customerCode);

    Single<List<ScheduleDraft>> getCustomerContacts(String customerCode);

    io.reactivex.Completable setTakenLimit(String customerCode);

    Single<StatisticsSummary> getProjectInfo(String customerCode);

    Single<ExpenseList> getWorkContent(String customerCode);

    Single<ContractSummary> getExpenseInfo(String customerCode);

}
