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

import io.reactivex.r;

import java.util.List;

/**
 * Customer endpoints, wrapped by CustomerApiWrapper. The wrapper passes arguments by position and
 * names several of them differently (elementCount and startIndex here, page and pageSize there).
 * Change parameter order in both places together.
 */
public interface CustomerApi {

    io.reactivex.b_2 updateStatus(String customerCode, boolean b);
    r<EmployeeCodeList> getCustomerBase(String customerCode);

    r<List<ProjectItem>> listCustomers(String customerCode, int count);

    r<VipListResponse> getCustomerPage(String customerCode, int elementCount, int startIndex);

    r<OrderListPage> listOrders(String customerCode, int elementCount, int startIndex, String order);

    /**
     * This is the only call to which the wrapper adds behaviour: it clears the local cache on an
     * empty result.
     */
    r<CluePoolList> getCustomerInfo(String clueCode, String tableCode);

    r<FollowUpMenuData> getCustomerTip(String customerCode, String empCode, String customerType);

    r<Boolean> checkCustomer(String customerCode);

    r<CustomerFollowLimit> getCustomerSummary(String customerCode, String employeeCode);

    r<JsonObject> getCustomerExtra(String customerCode, String customerType, String employeeAuth);

    r<Boolean> isExceed(String customerCode);

    io.reactivex.b_2 stopFollow(String customerCode);

    r<Boolean> checkAccurate(String customerCode);

    r<CustomerDetail> getCustomerDetail(String customerCode);

    r<List<ScheduleDraft>> getCustomerContacts(String customerCode);

    io.reactivex.b_2 setTakenLimit(String customerCode);

    r<StatisticsSummary> getProjectInfo(String customerCode);

    r<ExpenseList> getWorkContent(String customerCode);

    r<ContractSummary> getExpenseInfo(String customerCode);

}
