/*
 * Decorates another CustomerApi. Every call except getCustomerInfo is forwarded unchanged to the
 * delegate. getCustomerInfo inspects the emitted CluePoolList, and when it is null or its clue
 * list is empty, it removes the local cache entry for the first argument through
 * CustomerCacheHelper before passing the value on. The wrapper keeps no state besides the delegate
 * given to its constructor, so it can wrap any implementation of the interface.
 */
package com.talnodex.hqcrm.customer.datasource;

import com.google.gson.JsonObject;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.hqcrm.customer.datasource.cache.CustomerCacheHelper;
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
import com.talnodex.util.CollectionUtils;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

public class CustomerApiWrapper implements CustomerApi {

    /**
     * Assigned only in the constructor. A null delegate is not rejected there and fails with a
     * NullPointerException only when a method is first called.
     */
    private CustomerApi delegate;

    @Override
    public Single<CluePoolList> getCustomerInfo(final String customerCode, String code) {
        // map runs only on a successful emission. An error from the delegate passes straight
        // through and leaves the cache untouched.
        return delegate.getCustomerInfo(customerCode, code).map(new Function<CluePoolList, CluePoolList>() {
            @Override
            public CluePoolList apply(CluePoolList cluePoolList) throws Exception {
                // 数据为空时清除本地缓存
                if (cluePoolList == null || CollectionUtils.isEmpty(cluePoolList.getCluePoolList())) {
                    // The cache key is built from customerCode, which here holds whatever the
                    // caller passed as the first argument, the clue code. Deletion happens inside
                    // the map step, so it is finished before the subscriber receives the value.
                    CustomerCacheHelper.deleteCustomerCache(customerCode);
                }
                // The value is returned unchanged in both cases; the map is used only for its side
                // effect.
                return cluePoolList;
            }
        });
    }

    @Override
    public Single<EmployeeCodeList> getCustomerBase(String customerCode) {
        return delegate.getCustomerBase(customerCode);
    }

    @Override
    public Single<FollowUpMenuData> getCustomerTip(String customerCode, String empCode, String customerType) {
        return delegate.getCustomerTip(customerCode,empCode,customerType);
    }

    @Override
    public Single<Boolean> checkCustomer(String customerCode) {
        return delegate.checkCustomer(customerCode);
    }

    @Override
    public Single<VipListResponse> getCustomerPage(String code, int page, int pageSize) {
        // Arguments are forwarded by position, not by name. page lands in the interface's
        // elementCount slot and pageSize in startIndex, so their meaning follows the interface's
        // order.
        return delegate.getCustomerPage(code, page, pageSize);
    }

    @Override
    public Single<JsonObject> getCustomerExtra(String customerCode, String customerType, String employeeAuth) {
        return delegate.getCustomerExtra(customerCode, customerType, employeeAuth);
    }

    @Override
    public Single<Boolean> isExceed(String customerCode) {
        return delegate.isExceed(customerCode);
    }

    @Override
    public io.reactivex.Completable stopFollow(String customerCode) {
        return delegate.stopFollow(customerCode);
    }

    @Override
    public Single<Boolean> checkAccurate(String customerCode) {
        return delegate.checkAccurate(customerCode);
    }

    @Override
    public Single<CustomerDetail> getCustomerDetail(String customerCode) {
        return delegate.getCustomerDetail(customerCode);
    }

    @Override
    public Single<List<ScheduleDraft>> getCustomerContacts(String customerCode) {
        return delegate.getCustomerContacts(customerCode);
    }

    @Override
    public io.reactivex.Completable updateStatus(String customerCode, boolean status) {
        return delegate.updateStatus(customerCode, status);
    }

    @Override
    public io.reactivex.Completable setTakenLimit(String customerCode) {
        return delegate.setTakenLimit(customerCode);
    }

    @Override
    public Single<CustomerFollowLimit> getCustomerSummary(String customerCode, String accurateSwitch) {
        // The second argument goes into the delegate's second slot, which the interface declares
        // as employeeCode.
        return delegate.getCustomerSummary(customerCode,accurateSwitch);
    }

    @Override
    public Single<StatisticsSummary> getProjectInfo(String customerCode) {
        return delegate.getProjectInfo(customerCode);
    }

    @Override
    public Single<ExpenseList> getWorkContent(String customerCode) {
        return delegate.getWorkContent(customerCode);
    }

    @Override
    public Single<ContractSummary> getExpenseInfo(String customerCode) {
        return delegate.getExpenseInfo(customerCode);
    }

    @Override
    public Single<OrderListPage> listOrders(String customerCode, int page, int pageSize, String orderNum) {
        return delegate.listOrders(customerCode, page, pageSize, orderNum);
    }

    @Override
    public Single<List<ProjectItem>> listCustomers(String customerCode, int queryType) {
        return delegate.listCustomers(customerCode,queryType);
    }

    /**
     * Stores the implementation that does the real work, as given, with no null check.
     */
    public CustomerApiWrapper(CustomerApi delegate) {
        this.delegate = delegate;
    }
}
