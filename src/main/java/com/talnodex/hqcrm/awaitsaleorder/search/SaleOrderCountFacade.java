/*
 * Pairs an in-memory Counter with CustomerSaleOrderApi. The count methods delegate to a counter
 * owned by this instance, and listByCustomer forwards to the API unchanged, including its null
 * result on failure.
 */
package com.talnodex.hqcrm.awaitsaleorder.search;

import com.talnodex.hqcrm.awaitsaleorder.model.ProjectItem;
import com.talnodex.hqcrm.awaitsaleorder.remote.CustomerSaleOrderApi;
import com.talnodex.hqcrm.awaitsaleorder.state.Counter;

import java.util.List;

/**
 * 待销售订单计数门面
 */
public class SaleOrderCountFacade {

    /**
     * Each facade has its own Counter, so counts are not shared between instances.
     */
    private Counter counter = new Counter();
    private CustomerSaleOrderApi customerApi = new CustomerSaleOrderApi();

    public void resetCount() {
        counter.reset();
    }

    /**
     * step may be negative; for example, count 5 with step -2 becomes 3.
     */
    public void incrementCount(int step) {
        counter.add(step);
    }

    public void setCount(int count) {
        counter.setCount(count);
    }

    public int getCount() {
        return counter.getCount();
    }

    public List<ProjectItem> listByCustomer(int pageNo, int pageSize, String customerCode, String showDetail) {
        return customerApi.listByCustomer(pageNo, pageSize, customerCode, showDetail);
    }
}
