/*
 * Gives the order screens one entry point. List queries go straight to OrderRemoteSource. Filter
 * options are read from OrderOptionCache and refreshed by load(), which fetches them remotely and
 * stores any non-null result.
 */
package com.talnodex.hqcrm.order.data;

import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.hqcrm.BizList.entity.BizQueryParams;
import com.talnodex.hqcrm.order.model.OrderListPage;
import com.talnodex.plugin.template.TemplateLoader;

import java.util.List;

public class OrderRepository implements TemplateLoader {

    private OrderRemoteSource remote = new OrderRemoteSource();
    private OrderOptionCache cache = new OrderOptionCache();

    public OrderListPage queryOrders(int page, int pageSize, String orderType, BizQueryParams params, String keyword) {
        return remote.queryOrders(page, pageSize, orderType, params, keyword);
    }

    /**
     * Reads only the local cache, so it returns the last non-null list that load() saved, or an
     * empty list if none was saved.
     */
    public List<CustomOption2> getOptions() {
        return cache.getOptions();
    }

    @Override
    public void load() {
        List<CustomOption2> options = remote.fetchOptions();
        cache.saveOptions(options);
    }
}
